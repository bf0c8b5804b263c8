// Stand-in for the Umeng vendor push channels (org.android.agoo; push services, not rebuilt): the Meizu channel delivers no messages.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
