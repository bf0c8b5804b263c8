// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt): makes ad loaders; asks for no permissions.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
