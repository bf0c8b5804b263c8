/*
 * Feedback type entry: an id string paired with its display name.
 */
package com.pd.mainweiyue.model;

/**
 * 反馈问题类型
 */
public class FeedBackItemBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
