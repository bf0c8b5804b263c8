/*
 * Slide turn: both pages move sideways by the same offset, with the new page one width to the
 * right for NEXT or to the left for PRE. For example, offset -300 on width 1080 puts it at 780.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 平移翻页: 两页一起左右移动
 */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas, float offset) {
        canvas.drawBitmap(mCurBitmap, offset, 0, null);
        canvas.drawBitmap(mNextBitmap, offset + (mDirection == Direction.NEXT ? mScreenWidth : -mScreenWidth), 0, null);
    }
}
