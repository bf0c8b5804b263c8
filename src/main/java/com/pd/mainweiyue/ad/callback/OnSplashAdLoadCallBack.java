package com.pd.mainweiyue.ad.callback;

/**
 * 开屏广告加载广告
 */
public interface OnSplashAdLoadCallBack  extends OnAdLoadCallBack{
    /**
     * 广告展示完全
     *
     */
    void onAdShowComplete();
}
