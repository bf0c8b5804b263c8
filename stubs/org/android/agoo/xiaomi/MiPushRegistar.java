// Stand-in for the Umeng vendor push channels (org.android.agoo; push services, not rebuilt): the Xiaomi channel registers nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
