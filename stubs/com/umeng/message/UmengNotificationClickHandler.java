// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 connects to Umeng's push servers and loads native libraries): handles taps on push notifications; the app overrides what it needs.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
