/*
 * Measures and empties the app's internal cache directory, and the external one only while
 * external storage is mounted, using FileUtils for sizes.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存(内部和外部 cache 目录)的大小和清理
 */
public class AppCacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = FileUtils.getDirSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += FileUtils.getDirSize(context.getExternalCacheDir());
        }
        // A total of 0 is shown as 0KB without calling FileUtils.getFileSize.
        return size > 0 ? FileUtils.getFileSize(size) : "0KB";
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容, 保留目录本身
     */
    private static void deleteDir(File dir) {
        // listFiles gives null for a plain file, so recursion stops at files and the caller's loop
        // deletes them.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because File.delete fails on a directory that still has
            // entries.
            deleteDir(file);
            file.delete();
        }
    }
}
