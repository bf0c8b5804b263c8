// Stand-in for MultiItem's BaseItemAdapter (com.freelib.multiitem, not served): dispatches each item, by its class, to the registered holder manager, with clicks and a load-more footer.
package com.freelib.multiitem.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.adapter.holder.ViewHolderManagerGroup;
import com.freelib.multiitem.item.LoadMoreManager;
import com.freelib.multiitem.listener.OnItemClickListener;
import com.freelib.multiitem.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    // 值为 BaseViewHolderManager 或 ViewHolderManagerGroup
    private final Map<Class<?>, Object> registry = new HashMap<>();
    // 下标即 viewType
    private final List<BaseViewHolderManager> managers = new ArrayList<>();
    private List<?> dataItems = new ArrayList<>();
    private LoadMoreManager loadMoreManager;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void register(Class<?> cls, BaseViewHolderManager manager) {
        registry.put(cls, manager);
        managers.add(manager);
    }

    public void register(Class<?> cls, ViewHolderManagerGroup group) {
        registry.put(cls, group);
        Collections.addAll(managers, group.getViewHolderManagers());
    }

    /** 保存列表引用，调用方改动列表后 notify 即可 */
    public void setDataItems(List<?> dataItems) {
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    public void enableLoadMore(LoadMoreManager loadMoreManager) {
        this.loadMoreManager = loadMoreManager;
        managers.add(loadMoreManager);
    }

    public void setLoadCompleted(boolean isNoMore) {
        if (loadMoreManager != null) {
            loadMoreManager.loadCompleted(isNoMore);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private boolean isLoadMore(int position) {
        return position == dataItems.size();
    }

    @Override
    public int getItemCount() {
        boolean footer = loadMoreManager != null && loadMoreManager.isLoadMoreEnabled();
        return dataItems.size() + (footer ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMore(position)) {
            return managers.indexOf(loadMoreManager);
        }
        Object item = dataItems.get(position);
        Class<?> cls = item.getClass();
        while (cls != null && !registry.containsKey(cls)) {
            cls = cls.getSuperclass();
        }
        if (cls == null) {
            throw new IllegalStateException("no holder manager registered for " + item.getClass());
        }
        Object registered = registry.get(cls);
        if (registered instanceof ViewHolderManagerGroup) {
            ViewHolderManagerGroup group = (ViewHolderManagerGroup) registered;
            registered = group.getViewHolderManagers()[group.getViewHolderManagerIndex(item)];
        }
        return managers.indexOf(registered);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return managers.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (isLoadMore(position)) {
            loadMoreManager.onBindViewHolder(holder, null);
            return;
        }
        Object item = dataItems.get(position);
        holder.setItemData(item);
        // 先设置适配器的监听，manager 在绑定时可以覆盖
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder));
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> onItemLongClickListener.onLongClick(holder));
        }
        managers.get(holder.getItemViewType()).onBindViewHolder(holder, item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = managers.get(getItemViewType(position)).getSpanSize();
                    return spanSize > 0 ? spanSize : grid.getSpanCount();
                }
            });
        }
    }
}
