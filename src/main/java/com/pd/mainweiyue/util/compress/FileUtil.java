/*
 * Turns a path into a File, giving null for a null or empty path.
 */
package com.pd.mainweiyue.util.compress;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }
}
