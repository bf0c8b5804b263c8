// Stand-in for the Umeng vendor push channels (org.android.agoo; push services, not rebuilt): the Meizu channel registers nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
