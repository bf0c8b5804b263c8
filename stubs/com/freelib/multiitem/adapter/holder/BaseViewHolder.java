// Stand-in for MultiItem's BaseViewHolder (com.freelib.multiitem, not served): a ViewHolder that remembers the item it shows.
package com.freelib.multiitem.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    Object itemData;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public Object getItemData() {
        return itemData;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    /** 数据在列表中的位置，未绑定时为 -1 */
    public int getItemPosition() {
        return getAdapterPosition();
    }
}
