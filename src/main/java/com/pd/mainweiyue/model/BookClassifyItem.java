/*
 * Recommended-section data: the server fields plus two local-only fields, pos and show.
 */
package com.pd.mainweiyue.model;

import com.pd.mainweiyue.page.greendao.bean.BookBean;

import java.util.List;

/**
 * 书城推荐栏目, pos 和 show 只在本地使用
 */
public class BookClassifyItem {
    private String id;
    private String title;
    private String summary;
    private String cover;
    /**
     * The name matches the JSON key so the list maps directly. It is null when the key is absent.
     */
    private List<BookBean> book_list;
    /**
     * pos is not part of the server data and stays 0 until setPos is called.
     */
    private int pos;
    /**
     * show starts false and changes only through setShow.
     */
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<BookBean> getBook_list() {
        return book_list;
    }

    public void setBook_list(List<BookBean> book_list) {
        this.book_list = book_list;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
