// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 connects to Umeng's push servers and loads native libraries): registration succeeds with a stable device token, aliases are accepted; no message arrives unless handed to the registered handlers.
package com.umeng.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
    @SuppressLint("StaticFieldLeak")
    private static PushAgent sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TagManager mTagManager = new TagManager();
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The token is built on the device as a name-based UUID from the Android ID and the
        // package name, and onFailure is never called. Each call gives the same token. Umeng's
        // push service issues its token from its servers instead.
        String deviceToken = UUID.nameUUIDFromBytes(("push" + androidId + mContext.getPackageName()).getBytes()).toString();
        mHandler.post(() -> callback.onSuccess(deviceToken));
    }

    public void onAppStart() {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        mHandler.post(() -> callBack.onMessage(true, alias));
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        mMessageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        mNotificationClickHandler = notificationClickHandler;
    }
}
