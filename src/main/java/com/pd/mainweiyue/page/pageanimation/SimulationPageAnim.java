/*
 * Folding turn drawn with two clips and a mirror about a vertical fold line set by the horizontal
 * offset.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 仿真翻页: 上层的页沿一条竖直折线翻起, 翻起部分露出背面
 */
public class SimulationPageAnim extends HorizonPageAnim {

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas, float offset) {
        boolean next = mDirection == Direction.NEXT;
        Bitmap top = next ? mCurBitmap : mNextBitmap;
        // fold is the x of the fold line. For NEXT it starts at the right edge; for example, width
        // 1080 and offset -270 give 810.
        float fold = next ? mScreenWidth + offset : offset;
        // edge mirrors the right edge about the fold: 2*810-1080 = 540. The flat part of the top
        // page stays left of 540, and its flipped back fills 540..810.
        float edge = Math.max(0, 2 * fold - mScreenWidth);
        canvas.drawBitmap(next ? mNextBitmap : mCurBitmap, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, edge, mScreenHeight);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        // 背面: 折线右侧的部分翻到左侧, 镜像并蒙一层浅色
        canvas.save();
        canvas.clipRect(edge, 0, fold, mScreenHeight);
        canvas.scale(-1, 1, fold, 0);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawColor(0x88ffffff);
        canvas.restore();
    }
}
