// Stand-in for Baidu Mobstat (com.baidu.mobstat; the served mtj-sdk 4.0.7.6 sends to Baidu's servers and loads a native crash handler): records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }

    public static void setOaid(Context context, String oaid) {
    }
}
