// Stand-in for the Tencent GDT ad SDK (com.qq.e; an ad service, not rebuilt): a blank native ad: empty texts, an empty image address.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    private NativeADEventListener mListener;

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    /** 1 为单图广告，只取 getImgUrl() */
    public int getAdPatternType() {
        return 1;
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return "";
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }
}
