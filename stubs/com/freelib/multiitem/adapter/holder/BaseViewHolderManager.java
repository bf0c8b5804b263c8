// Stand-in for MultiItem's BaseViewHolderManager (com.freelib.multiitem, not served): inflates one item layout and binds items of one type.
package com.freelib.multiitem.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseViewHolderManager<T> {
    private int spanSize;

    protected abstract int getItemLayoutId();

    public abstract void onBindViewHolder(BaseViewHolder holder, T data);

    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        onCreateViewHolder(holder);
        return holder;
    }

    protected void onCreateViewHolder(@NonNull BaseViewHolder holder) {
    }

    /** 在 GridLayoutManager 中占的列数，0 表示占满一行 */
    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    protected <V extends View> V getView(BaseViewHolder holder, int id) {
        return getView(holder.itemView, id);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(View view, int id) {
        return (V) view.findViewById(id);
    }

    protected int getPosition(BaseViewHolder holder) {
        return holder.getItemPosition();
    }
}
