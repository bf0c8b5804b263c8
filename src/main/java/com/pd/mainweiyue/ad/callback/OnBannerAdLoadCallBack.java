/*
 * Banner ad callback adding a completion signal to the inherited onFail.
 */
package com.pd.mainweiyue.ad.callback;

public interface OnBannerAdLoadCallBack extends OnAdLoadCallBack{
    /**
     * 展示完成
     */
    void showAdComplete();
}
