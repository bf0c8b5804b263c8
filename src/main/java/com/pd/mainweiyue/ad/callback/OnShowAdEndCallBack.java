/*
 * Adds an end notification alongside onFail inherited from OnAdLoadCallBack.
 */
package com.pd.mainweiyue.ad.callback;

public interface OnShowAdEndCallBack extends OnAdLoadCallBack{
    void onEnd();
}
