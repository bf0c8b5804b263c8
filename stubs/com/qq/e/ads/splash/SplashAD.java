// Stand-in for the Tencent GDT ad SDK (com.qq.e; an ad service, not rebuilt): a blank splash that reports shown, then dismissed, on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onADPresent();
            mListener.onADExposure();
            mListener.onADDismissed();
        });
    }
}
