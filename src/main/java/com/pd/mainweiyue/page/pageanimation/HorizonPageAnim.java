/*
 * Base for sideways page turns: isVertical is fixed to false, so PageAnimation measures offsets
 * along x against the screen width.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.view.View;

/**
 * 左右翻页动画
 */
public abstract class HorizonPageAnim extends PageAnimation {

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected boolean isVertical() {
        return false;
    }
}
