package com.pd.mainweiyue.model;

/**
 * 书籍详情页版权信息
 */
public class CopyrightInfoBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
