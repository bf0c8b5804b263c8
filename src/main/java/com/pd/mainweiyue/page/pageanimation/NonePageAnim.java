/*
 * Turns pages with no visible motion. The zero duration makes startAnim's scroll end at once, and
 * any frame drawn mid-drag shows only the page being left.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 无动画: 松手后直接换页
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected int getDuration() {
        return 0;
    }

    @Override
    protected void drawMove(Canvas canvas, float offset) {
        canvas.drawBitmap(mCurBitmap, 0, 0, null);
    }
}
