/*
 * Keeps one process-wide TTAdManager, created by init from the app id in LoadAdWrap; get returns
 * null until init has run once.
 */
package com.pd.mainweiyue.net;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pd.mainweiyue.ad.LoadAdWrap;

/**
 * 穿山甲 SDK 的 TTAdManager 持有者
 */
public class TTAdManagerHolder {

    private static TTAdManager sTTAdManager;

    public static TTAdManager get() {
        return sTTAdManager;
    }

    public static void init(Context context) {
        // Only the first call creates the manager; later calls, whatever context they pass, reuse
        // it.
        if (sTTAdManager == null) {
            sTTAdManager = TTAdSdk.init(context, new TTAdConfig.Builder().appId(LoadAdWrap.CSJ_APPID).build());
        }
    }
}
