/*
 * A layout whose own XML children are the content, with loading, empty, error and no-network
 * views added on first use. Switching hides or shows the content children but never removes
 * them, so references found inside it stay valid; the empty, error and no-network views call
 * the retry listener when tapped.
 */
package com.pd.mainweiyue.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultipleStatusView extends RelativeLayout {
    private static final int STATUS_CONTENT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_EMPTY = 2;
    private static final int STATUS_ERROR = 3;
    private static final int STATUS_NO_NETWORK = 4;

    /**
     * Indexed by the STATUS_ constants; slot 0 stays null because the content is the XML children,
     * not a created view.
     */
    private final View[] mStatusViews = new View[5];
    // Content children that a status view hid, so showContent restores only those.
    private final List<View> mHiddenContent = new ArrayList<>();
    /**
     * Read at tap time by every status view, so a listener set after a status view was created
     * still takes effect.
     */
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        showStatus(STATUS_CONTENT);
    }

    public void showLoading() {
        showStatus(STATUS_LOADING);
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY);
    }

    public void showError() {
        showStatus(STATUS_ERROR);
    }

    public void showNoNetwork() {
        showStatus(STATUS_NO_NETWORK);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    /**
     * Creates the requested status view if needed, shows only that one among the status views,
     * then hides the visible content children and records them. Example: showLoading hides the
     * content and records it; showError then finds those children already GONE and records nothing
     * more; showContent brings each one back once.
     */
    private void showStatus(int status) {
        View target = null;
        if (status != STATUS_CONTENT) {
            if (mStatusViews[status] == null) {
                mStatusViews[status] = createStatusView(status);
            }
            target = mStatusViews[status];
        }
        for (View statusView : mStatusViews) {
            if (statusView != null) {
                statusView.setVisibility(statusView == target ? VISIBLE : GONE);
            }
        }
        // Only the recorded children are made visible again, so a content child the app set GONE
        // itself stays GONE.
        if (target == null) {
            for (View child : mHiddenContent) {
                child.setVisibility(VISIBLE);
            }
            mHiddenContent.clear();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are already GONE are skipped, so repeated switches never record a
            // child twice.
            if (!isStatusView(child) && child.getVisibility() != GONE) {
                child.setVisibility(GONE);
                mHiddenContent.add(child);
            }
        }
    }

    private boolean isStatusView(View view) {
        for (View statusView : mStatusViews) {
            // Compared by identity; the null slots never match a real child.
            if (statusView == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * The loading view is a centered wrap-content spinner that does not respond to taps; the
     * empty, error and no-network views fill the layout and forward taps to the retry listener.
     */
    private View createStatusView(int status) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (status == STATUS_LOADING) {
            ProgressBar progressBar = new ProgressBar(getContext());
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(progressBar, params);
            return progressBar;
        }
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        if (status == STATUS_EMPTY) {
            textView.setText("暂无数据，点击刷新");
        } else if (status == STATUS_ERROR) {
            textView.setText("加载失败，点击重试");
        } else {
            textView.setText("网络不可用，点击重试");
        }
        textView.setOnClickListener(v -> {
            if (mOnRetryClickListener != null) {
                mOnRetryClickListener.onClick(v);
            }
        });
        addView(textView, params);
        return textView;
    }
}
