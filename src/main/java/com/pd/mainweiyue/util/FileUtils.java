/*
 * Lists and scans local storage for non-hidden .txt files, and formats file sizes. getFileList
 * browses one directory level, while getScanFile walks the whole tree by submitting each
 * subdirectory to the given ExecutorService. It reports each directory's non-empty .txt files as a
 * separate batch on a Handler. The shared result list is appended only under its own monitor,
 * because several pool threads may add to it at once.
 */
package com.pd.mainweiyue.util;

import android.os.Handler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 本地书籍: 浏览目录, 扫描存储中的 .txt 文件
 */
public class FileUtils {

    private static final String SUFFIX_TXT = ".txt";

    /**
     * 目录中的子目录和 txt 文件(不含隐藏项), 加入 list 并返回
     */
    public static List<File> getFileList(File dir, List<File> list) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so the caller's
        // list comes back unchanged.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // Entries with a leading dot are skipped, and directories are kept so the user can
            // browse into them.
            if (!file.getName().startsWith(".") && (file.isDirectory() || isTxt(file))) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * 递归扫描 dir: 子目录交给线程池, 每个目录找到的 txt 作为一批通过 handler 发送(what 1, obj 为本批 List<File>),
     * 同时累加到 list
     */
    public static void getScanFile(File dir, List<File> list, ExecutorService pool, Handler handler) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> batch = new ArrayList<>();
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Each subdirectory becomes its own task, so this call returns before the scan
                // finishes and there is no completion signal, only batch messages.
                pool.execute(() -> getScanFile(file, list, pool, handler));
            } else if (isTxt(file) && file.length() > 0) {
                batch.add(file);
            }
        }
        // A directory with no matching files sends no message.
        if (batch.size() > 0) {
            synchronized (list) {
                list.addAll(batch);
            }
            handler.obtainMessage(1, batch).sendToTarget();
        }
    }

    private static boolean isTxt(File file) {
        // The suffix match is case-insensitive, so "A.TXT" also counts.
        return file.isFile() && file.getName().toLowerCase().endsWith(SUFFIX_TXT);
    }

    /**
     * 文件大小, 目录为其中所有文件之和
     */
    public static long getDirSize(File file) {
        // A null or missing file counts as 0, and an unreadable directory (null listFiles) also
        // adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 大小文字, 如 "12.5KB"; 0 返回 "0"
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        // Picks the unit by base-1024 magnitude, capped at GB. For example, 12800 gives
        // log10(12800)/log10(1024) ≈ 1.36, so group 1, and 12800/1024 = 12.5 prints as "12.5KB".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }
}
