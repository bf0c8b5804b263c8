// Stand-in for the Tencent GDT ad SDK (com.qq.e; an ad service, not rebuilt): a native ad request that gets one blank ad on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mListener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() ->
                mListener.onADLoaded(Collections.singletonList(new NativeUnifiedADData())));
    }
}
