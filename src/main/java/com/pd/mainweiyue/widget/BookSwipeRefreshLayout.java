/*
 * The book city's pull-to-refresh, which leaves mostly horizontal drags to the banner inside it.
 */
package com.pd.mainweiyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BookSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public BookSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BookSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns false for a drag that has gone past the touch slop and is more horizontal than
     * vertical, so the child keeps the gesture. Example: slop 16, dx 40 and dy 10 give false; dx
     * 10 and dy 40 fall through to the refresh logic.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored for every gesture, and the event still reaches super so
                // its refresh tracking starts normally.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
