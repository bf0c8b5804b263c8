/*
 * Footer for paged lists; it inflates the default load-more layout and, of the four load states,
 * reacts only to completion. When loading finishes it shows either the loading row or a "no more"
 * text, depending on whether further pages remain. The listener and enabled flag are passed
 * unchanged to the base manager.
 */
package com.pd.mainweiyue.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freelib.multiitem.item.LoadMoreManager;
import com.freelib.multiitem.listener.OnLoadMoreListener;
import com.pd.mainweiyue.R;

public class MyLoadMoreHolder extends LoadMoreManager {

    public MyLoadMoreHolder(OnLoadMoreListener onLoadMoreListener,boolean isEnabled) {
        super(onLoadMoreListener,isEnabled);
    }

    /**
     * Left empty, so the failed, initial and loading states keep whatever footer layout was last
     * shown.
     */
    @Override
    protected void updateLoadFailedView() {

    }

    @Override
    protected void updateLoadInitView() {

    }

    @Override
    protected void updateLoadingMoreView() {

    }

    @Override
    protected void updateLoadCompletedView(boolean isNoMore) {
        // Returns early when no footer view exists yet, so both findViewById calls run only on an
        // inflated footer.
        if (loadMoreView==null){
            return;
        }
        LinearLayout ll_footer_load = loadMoreView.findViewById(R.id.ll_footer_load);
        TextView tv_no_more = loadMoreView.findViewById(R.id.tv_no_more);
        // Exactly one of the two views is visible after each call: the "no more" text when the
        // list is exhausted, otherwise the loading row.
        if (isNoMore) {
            ll_footer_load.setVisibility(View.GONE);
            tv_no_more.setVisibility(View.VISIBLE);
            return;
        }
        ll_footer_load.setVisibility(View.VISIBLE);
        tv_no_more.setVisibility(View.GONE);

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.loadmore_default_footer;
    }
}
