// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 connects to Umeng's push servers and loads native libraries): receives messages; the stand-in posts no notification of its own.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
