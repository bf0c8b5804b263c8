/*
 * Marquee item data. resource is read according to type, so a web link and a book id share one
 * String field.
 */
package com.pd.mainweiyue.model;

/**
 * 书架跑马灯: type 1 打开网页 resource 为链接, 2 打开书籍 resource 为书籍id
 */
public class AdBroadcastBean {
    private String title;
    private int type;
    private String resource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
