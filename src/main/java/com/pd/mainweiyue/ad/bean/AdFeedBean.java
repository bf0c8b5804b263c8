/*
 * Platform-neutral holder for one feed ad: display text and image URL list, plus the raw platform
 * object in data. Because data is typed Object, readers must know which platform produced it
 * before casting it back.
 */
package com.pd.mainweiyue.ad.bean;

import java.util.List;

/**
 * 各平台信息流广告的统一数据, data 为平台原始广告对象
 */
public class AdFeedBean {
    private String title;
    private String description;
    private int type;
    private Object data;
    private List<String> urlList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
