/*
 * Shrinks an image file in steps. A bounds-only decode gives the size and target, a power-of-two
 * inSampleSize decodes the image cheaply, and then an exact scale reaches the target before JPEG
 * encoding into cache/compress. One instance is kept per application context.
 */
package com.pd.mainweiyue.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片: 缩小到 720x960 以内, 存为 80 质量的 JPEG(缓存目录)
 */
public class CompressHelper {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;
    private static final int QUALITY = 80;

    private static CompressHelper sInstance;
    private final Context mContext;

    private CompressHelper(Context context) {
        mContext = context;
    }

    public static synchronized CompressHelper getDefault(Context context) {
        // 应用重新创建后跟随新的 Context
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CompressHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 压缩失败时返回原文件
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The scale never exceeds 1, so small images keep their size. For example, 3000x4000 gives
        // min(0.24, 0.24) = 0.24, so the target is 720x960.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / width, (float) MAX_HEIGHT / height));
        int targetWidth = Math.max(Math.round(width * scale), 1);
        int targetHeight = Math.max(Math.round(height * scale), 1);
        // 先按 2 的幂降采样解码, 再精确缩放
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still stays at or above the target. For
        // 3000x4000, 2 (1500x2000) and 4 (750x1000) pass, but 8 (375x500) fails, so the sample
        // size is 4.
        while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // Input that cannot be decoded returns the original file.
        if (bitmap == null) {
            return file;
        }
        // Sample-size decoding lands only near the target, so a final exact scale is done, for
        // example from 750x1000 to 720x960.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        File dir = new File(mContext.getCacheDir(), "compress");
        dir.mkdirs();
        // The name drops only the last extension and adds .jpg, so "a.png" becomes "a.jpg", and
        // inputs with the same base name share one output file.
        File out = new File(dir, file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } catch (IOException e) {
            // A write error returns the original file instead of the partial output.
            return file;
        }
        return out;
    }
}
