/*
 * Cover turn: the page on top slides sideways over a page that stays still beneath it.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 覆盖翻页: 上层的页移开或盖上, 下层的页不动
 */
public class CoverPageAnim extends HorizonPageAnim {

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas, float offset) {
        if (mDirection == Direction.NEXT) {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, offset, 0, null);
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            // For PRE the new page starts one width to the left and slides in over the current
            // one. For example, offset 300 on width 1080 draws it at -780. For NEXT the current
            // page slides left off the new page.
            canvas.drawBitmap(mNextBitmap, offset - mScreenWidth, 0, null);
        }
    }
}
