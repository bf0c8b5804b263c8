// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt): a blank native ad: empty texts, an empty image address.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    /** 3 为大图，5 才是视频 */
    public int getImageMode() {
        return 3;
    }

    /** 视频广告的播放 view，空白广告没有 */
    public View getAdView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        TTAdNative.MAIN.post(() -> listener.onAdShow(this));
    }
}
