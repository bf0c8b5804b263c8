/*
 * The book-opening effect for the cover: it turns around its left edge on the Y axis, between
 * toDegrees (closed) and fromDegrees (open), while growing and moving like ContentScaleAnimation.
 * Built with reverse = true it turns from toDegrees to fromDegrees; reverse() flips the direction.
 */
package com.pd.mainweiyue.view.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3DAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mPivotX;
    private final float mPivotY;
    private final float mScale;
    private final float mDensity;
    private boolean mReverse;
    private float mHeight;
    private final Camera mCamera = new Camera();
    private final float[] mValues = new float[9];

    public Rotate3DAnimation(Context context, float fromDegrees, float toDegrees, float pivotX, float pivotY, float scale, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mPivotX = pivotX;
        mPivotY = pivotY;
        mScale = scale;
        mReverse = reverse;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void reverse() {
        mReverse = !mReverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 0 is at toDegrees (closed), 1 at fromDegrees (open)
        float open = mReverse ? interpolatedTime : 1 - interpolatedTime;
        float degrees = mToDegrees + (mFromDegrees - mToDegrees) * open;
        float scale = 1 + (mScale - 1) * open;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // keep the perspective the same on every screen density
        matrix.getValues(mValues);
        mValues[Matrix.MPERSP_0] = mValues[Matrix.MPERSP_0] / mDensity;
        mValues[Matrix.MPERSP_1] = mValues[Matrix.MPERSP_1] / mDensity;
        matrix.setValues(mValues);
        // turn around the left edge
        matrix.preTranslate(0, -mHeight / 2);
        matrix.postTranslate(0, mHeight / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(-mPivotX * open, -mPivotY * open);
    }
}
