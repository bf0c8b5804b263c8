/*
 * Thin wrappers that log error and info messages under one fixed tag.
 */
package com.pd.mainweiyue.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "weiyue";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
