// Stand-in for MultiItem's LoadMoreManager (com.freelib.multiitem, not served): the load-more footer; showing it asks for the next page.
package com.freelib.multiitem.item;

import android.view.View;

import androidx.annotation.NonNull;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.listener.OnLoadMoreListener;

public abstract class LoadMoreManager extends BaseViewHolderManager<Object> {
    protected View loadMoreView;
    private final OnLoadMoreListener onLoadMoreListener;
    private final boolean isLoadMoreEnabled;
    private boolean isNoMore;

    public LoadMoreManager(OnLoadMoreListener onLoadMoreListener, boolean isLoadMoreEnabled) {
        this.onLoadMoreListener = onLoadMoreListener;
        this.isLoadMoreEnabled = isLoadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return isLoadMoreEnabled;
    }

    @Override
    protected void onCreateViewHolder(@NonNull BaseViewHolder holder) {
        loadMoreView = holder.itemView;
        updateLoadInitView();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Object data) {
        loadMoreView = holder.itemView;
        if (isNoMore) {
            updateLoadCompletedView(true);
            return;
        }
        updateLoadingMoreView();
        // 不在 RecyclerView 布局过程中回调，调用方可以直接刷新列表；其间已加载完的不再回调
        loadMoreView.post(() -> {
            if (!isNoMore) {
                onLoadMoreListener.onLoadMore();
            }
        });
    }

    /** isNoMore 为 true 时不再加载更多，false 时恢复 */
    public void loadCompleted(boolean isNoMore) {
        this.isNoMore = isNoMore;
        updateLoadCompletedView(isNoMore);
    }

    protected abstract void updateLoadInitView();

    protected abstract void updateLoadingMoreView();

    protected abstract void updateLoadCompletedView(boolean isNoMore);

    protected abstract void updateLoadFailedView();
}
