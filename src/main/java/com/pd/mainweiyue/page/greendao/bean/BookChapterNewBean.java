/*
 * Carries the total chapter count beside one batch of BookChapterBean items. There is no logic
 * here, and the list stays null until setList is called.
 */
package com.pd.mainweiyue.page.greendao.bean;

import java.util.List;

/**
 * 整本下载接口的一页: 章节总数和本页章节.
 */
public class BookChapterNewBean {

    private int chapter_count;
    private List<BookChapterBean> list;

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public List<BookChapterBean> getList() {
        return list;
    }

    public void setList(List<BookChapterBean> list) {
        this.list = list;
    }
}
