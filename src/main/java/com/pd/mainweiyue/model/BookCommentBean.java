/*
 * Comment data for a book. Field names match the JSON keys, so they keep underscores.
 */
package com.pd.mainweiyue.model;

/**
 * 书籍评论, add_time 为秒
 */
public class BookCommentBean {
    private String id;
    private String user_name;
    private String face_img;
    private String content;
    /**
     * The value is in seconds. Multiply by 1000 before building a Date or Calendar; for example,
     * 60 becomes 60000 ms.
     */
    private long add_time;
    /**
     * praise_num arrives as a String, so convert it before doing any arithmetic on it.
     */
    private String praise_num;
    /**
     * is_praise is an int flag rather than a boolean, so compare it against a number.
     */
    private int is_praise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }
}
