// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt): a blank template ad: an empty view and one blank dislike reason.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {
    private final View mExpressAdView;

    TTNativeExpressAd(Context context) {
        mExpressAdView = new View(context);
    }

    public List<FilterWord> getFilterWords() {
        return Collections.singletonList(new FilterWord(""));
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void render() {
    }

    public View getExpressAdView() {
        return mExpressAdView;
    }
}
