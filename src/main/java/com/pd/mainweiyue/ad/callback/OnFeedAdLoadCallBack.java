package com.pd.mainweiyue.ad.callback;

import com.pd.mainweiyue.ad.bean.AdFeedBean;

import java.util.List;

/**
 * Feed广告加载返回
 */
public interface OnFeedAdLoadCallBack extends OnAdLoadCallBack {
    /**
     * 请求Feed广告成功
     */
    void onLoadFeedAdListComplete(List<AdFeedBean> adList);
}
