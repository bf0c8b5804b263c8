/*
 * Groups a comment count, held as a String rather than a number, with a list of BookCommentBean;
 * both fields are plain holders that stay null until their setters run.
 */
package com.pd.mainweiyue.model;

import java.util.List;

public class BookDetailCommentBean  {
    private String commentSize;
    private List<BookCommentBean> commentBeanList;

    public String getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(String commentSize) {
        this.commentSize = commentSize;
    }

    public List<BookCommentBean> getCommentBeanList() {
        return commentBeanList;
    }

    public void setCommentBeanList(List<BookCommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
    }
}
