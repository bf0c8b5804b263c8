/*
 * Shows Baidu ads from a LoadAdWrap.Builder. For banner and splash types, a new AdView goes into
 * the builder's parent view and the matching callback is told the ad was shown. Other types report
 * failure through onFail.
 */
package com.pd.mainweiyue.ad;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.AdView;
import com.pd.mainweiyue.ad.callback.OnBannerAdLoadCallBack;
import com.pd.mainweiyue.ad.callback.OnSplashAdLoadCallBack;

/**
 * 百度广告: 横幅和开屏放入百度 AdView, 其他类型暂不支持
 */
public class BaiduAd {

    private Context mContext;

    public BaiduAd(Context context) {
        mContext = context;
    }

    public void loadAd(LoadAdWrap.Builder builder) {
        switch (builder.adType) {
            case 1: // banner
            case 3: // 开屏
                // Without a parent view, nothing is shown and no callback fires at all.
                if (builder.adParentView == null) {
                    return;
                }
                // Clearing old children keeps repeated loads from stacking several AdViews.
                builder.adParentView.removeAllViews();
                builder.adParentView.addView(new AdView(mContext, builder.adId));
                builder.adParentView.setVisibility(View.VISIBLE);
                // Completion is reported synchronously once the view is attached. A callback of
                // any other kind gets no notice.
                if (builder.callBack instanceof OnBannerAdLoadCallBack) {
                    ((OnBannerAdLoadCallBack) builder.callBack).showAdComplete();
                } else if (builder.callBack instanceof OnSplashAdLoadCallBack) {
                    ((OnSplashAdLoadCallBack) builder.callBack).onAdShowComplete();
                }
                break;
            default:
                if (builder.callBack != null) {
                    builder.callBack.onFail("baidu adType " + builder.adType + " not supported");
                }
                break;
        }
    }
}
