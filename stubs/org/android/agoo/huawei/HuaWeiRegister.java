// Stand-in for the Umeng vendor push channels (org.android.agoo; push services, not rebuilt): the Huawei channel registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
