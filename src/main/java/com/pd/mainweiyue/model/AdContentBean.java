/*
 * Configuration for one ad slot. It is Serializable so it can travel in Intent extras or Bundles.
 */
package com.pd.mainweiyue.model;

import java.io.Serializable;

/**
 * 广告位配置: id 平台(1广点通 2百度 3穿山甲), adv_type 类型(1banner 2信息流 3开屏 4插屏 5激励视频)
 */
public class AdContentBean implements Serializable {
    private int id;
    private int adv_type;
    private int isNative;
    /**
     * id selects the platform, while adv_id is a separate string, so the two must not be confused.
     */
    private String adv_id;
    /**
     * width and height are plain ints with no unit stated; both stay 0 when the JSON lacks them.
     */
    private int width;
    private int height;
    /**
     * appid is stored per slot, so different slots may carry different values.
     */
    private String appid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(int adv_type) {
        this.adv_type = adv_type;
    }

    public int getIsNative() {
        return isNative;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
