/*
 * Base ad callback; every subinterface inherits onFail with the failure message.
 */
package com.pd.mainweiyue.ad.callback;

public interface OnAdLoadCallBack {
    /**
     * 请求广告失败或者异常
     *
     * @param errorMessage
     */
    void onFail(String errorMessage);
}
