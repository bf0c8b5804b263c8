/*
 * Holds an OkHttpUtils reference and an empty constructor, with no other behavior.
 */
package com.pd.mainweiyue.net;

public class DownloadUtil {

    OkHttpUtils okHttpUtils;

    public DownloadUtil() {
    }
}
