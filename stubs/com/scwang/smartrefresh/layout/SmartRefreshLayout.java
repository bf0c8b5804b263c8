// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, 1.x not served; served 2.x needs android.support): pulling up at the end of the list loads more, with a footer line.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout {
    private final int touchSlop;
    private ClassicsFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 内容占满剩余高度，footer 在它下面
        if (getChildCount() > 0) {
            getChildAt(0).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /** 本替身不做下拉刷新，调用方也都关掉了它 */
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            View content = getChildAt(0);
            // Loading more starts only when a finger drags up past the touch slop while the
            // content can no longer scroll down. A fling that reaches the end loads nothing.
            // SmartRefreshLayout loads more automatically when the list reaches its end, because
            // its auto load-more is on by default.
            if (content != null && !content.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 列表已到底部并继续上拉时调用 */
    public void autoLoadMore() {
        if (loading || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        showFooter(ClassicsFooter.REFRESH_FOOTER_LOADING);
        loadMoreListener.onLoadMore(this);
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        if (footer != null && !noMoreData) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        showFooter(ClassicsFooter.REFRESH_FOOTER_NOTHING);
        return this;
    }

    public SmartRefreshLayout finishRefreshWithNoMoreData() {
        return finishLoadMoreWithNoMoreData();
    }

    private void showFooter(String text) {
        if (footer != null) {
            footer.setText(text);
            footer.setVisibility(VISIBLE);
        }
    }
}
