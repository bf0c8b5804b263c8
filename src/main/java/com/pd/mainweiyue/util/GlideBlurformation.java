/*
 * Glide transformation that blurs a bitmap by shrinking it eightfold and then averaging each pixel
 * over a 7x7 window clamped at the edges. The result stays at the reduced size, so the target view
 * scales it back up, which softens it further. The fixed ID feeds both the disk cache key and
 * hashCode, and any two instances compare equal, so Glide treats them as one transformation when
 * caching.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 模糊变换: 缩小后做均值模糊(书籍详情头部背景)
 */
public class GlideBlurformation extends BitmapTransformation {

    private static final String ID = "com.pd.mainweiyue.util.GlideBlurformation";
    private static final int SAMPLING = 8;
    private static final int RADIUS = 3;

    public GlideBlurformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 1080x1920 source becomes 135x240, and max keeps very small sources at
        // least 1x1.
        int w = Math.max(toTransform.getWidth() / SAMPLING, 1);
        int h = Math.max(toTransform.getHeight() / SAMPLING, 1);
        int[] src = new int[w * h];
        Bitmap.createScaledBitmap(toTransform, w, h, true).getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the image, so border pixels average fewer neighbours: n
                // is 16 at a corner and 49 in the interior.
                for (int dy = Math.max(y - RADIUS, 0); dy <= Math.min(y + RADIUS, h - 1); dy++) {
                    for (int dx = Math.max(x - RADIUS, 0); dx <= Math.min(x + RADIUS, w - 1); dx++) {
                        int c = src[dy * w + dx];
                        // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                dst[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        // The output is a pooled bitmap of the reduced size, since outWidth and outHeight are not
        // used.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(dst, 0, w, 0, 0, w, h);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
