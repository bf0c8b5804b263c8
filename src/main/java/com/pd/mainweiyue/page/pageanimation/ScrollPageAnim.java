/*
 * Vertical scroll turn: offsets run along y, and both pages move together, with the new page one
 * screen height below for NEXT or above for PRE.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 滚动翻页: 两页一起上下移动
 */
public class ScrollPageAnim extends PageAnimation {

    public ScrollPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    protected void drawMove(Canvas canvas, float offset) {
        canvas.drawBitmap(mCurBitmap, 0, offset, null);
        canvas.drawBitmap(mNextBitmap, 0, offset + (mDirection == Direction.NEXT ? mScreenHeight : -mScreenHeight), null);
    }
}
