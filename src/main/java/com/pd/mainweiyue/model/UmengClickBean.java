/*
 * Holds one ExtraBean, read through getExtra; no setter exists.
 */
package com.pd.mainweiyue.model;

/**
 * 友盟推送点击消息体
 */
public class UmengClickBean {
    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }
}
