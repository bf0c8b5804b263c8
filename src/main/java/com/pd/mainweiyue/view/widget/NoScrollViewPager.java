/*
 * A ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
package com.pd.mainweiyue.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Paging starts enabled, so the pager behaves like a plain ViewPager until
     * setPagingEnabled(false).
     */
    private boolean mPagingEnabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, the pager neither intercepts touches nor handles them itself, so
        // touches stay with the page's children; a page change can then come only from code.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
