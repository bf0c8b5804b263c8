/*
 * Push extra data: id, type, title, cover and summary. The full constructor sets all five. The
 * empty constructor leaves Strings null and type 0, to be filled later through setters.
 */
package com.pd.mainweiyue.model;

import java.io.Serializable;

/**
 * 推送附加信息(type 1 书籍 其他 分类), 应用不在前台时存入数据库(ExtraBeanDao)
 */
public class ExtraBean implements Serializable {
    private String id;
    /**
     * Per the class comment, any value other than 1 means a category, and that includes the
     * default 0 left by the empty constructor.
     */
    private int type;
    private String title;
    private String cover;
    private String summary;

    public ExtraBean(String id, int type, String title, String cover, String summary) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.cover = cover;
        this.summary = summary;
    }

    /**
     * Lets code create a blank instance first and fill each field afterwards through the setters.
     */
    public ExtraBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
