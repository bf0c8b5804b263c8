/*
 * Function button data: a title, an int image reference imgLoc and a url. It is Serializable so it
 * can be passed between components.
 */
package com.pd.mainweiyue.model;

import java.io.Serializable;

/**
 * 书城功能按钮(分类, 排行 ...)
 */
public class HomeFucButtonBean implements Serializable {
    private int id;
    private String title;
    private int imgLoc;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgLoc() {
        return imgLoc;
    }

    public void setImgLoc(int imgLoc) {
        this.imgLoc = imgLoc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
