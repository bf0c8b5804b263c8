/*
 * The book-opening effect for the page behind the cover: the view grows from the cover's slot
 * by up to the given scale while its top-left corner moves from (pivotX, pivotY) in the window
 * to the window's origin. reverse() plays the same path backwards, closing into the slot.
 */
package com.pd.mainweiyue.view.widget;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ContentScaleAnimation extends Animation {
    private final float mPivotX;
    private final float mPivotY;
    private final float mScale;
    private boolean mReverse;

    public ContentScaleAnimation(float pivotX, float pivotY, float scale, boolean reverse) {
        mPivotX = pivotX;
        mPivotY = pivotY;
        mScale = scale;
        mReverse = reverse;
    }

    public void reverse() {
        mReverse = !mReverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 0 is the closed book (cover slot), 1 is the page filling the screen
        float open = mReverse ? 1 - interpolatedTime : interpolatedTime;
        float scale = 1 + (mScale - 1) * open;
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-mPivotX * open, -mPivotY * open);
    }
}
