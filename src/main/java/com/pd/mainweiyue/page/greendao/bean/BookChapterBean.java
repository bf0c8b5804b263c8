/*
 * Chapter record stored by greenDAO, with neighbour ids that link chapters into a chain and an
 * index that orders them within a book. The seven-argument constructor takes the columns in the
 * order the DAO reads them from a cursor, and the selection flag lives only in memory.
 */
package com.pd.mainweiyue.page.greendao.bean;

import java.io.Serializable;

/**
 * 章节, 表 BOOK_CHAPTER_BEAN; book_id 关联 BookBean 的章节列表.
 */
public class BookChapterBean implements Serializable {

    /**
     * Fixed, so that a serialized instance keeps matching this class when the class is edited.
     */
    private static final long serialVersionUID = 56423411313L;
    /**
     * Boxed so it can be null before insert; the DAO writes the new row id here after the insert.
     */
    private Long id;
    private long book_id;
    private String title;
    private String content;     // 章节内容, 未下载时为空
    private long prev_id;       // 上一章 id, 0 表示没有
    private long next_id;       // 下一章 id, 0 表示没有
    private int chapter_index;  // 章节序号

    /**
     * No column or cursor read covers it, so a bean reloaded from the database starts with false.
     */
    private boolean isSelect;   // 目录中是否选中, 不入库

    public BookChapterBean(Long id, long book_id, String title, String content, long prev_id,
            long next_id, int chapter_index) {
        this.id = id;
        this.book_id = book_id;
        this.title = title;
        this.content = content;
        this.prev_id = prev_id;
        this.next_id = next_id;
        this.chapter_index = chapter_index;
    }

    public BookChapterBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPrev_id() {
        return prev_id;
    }

    public void setPrev_id(long prev_id) {
        this.prev_id = prev_id;
    }

    public long getNext_id() {
        return next_id;
    }

    public void setNext_id(long next_id) {
        this.next_id = next_id;
    }

    public int getChapter_index() {
        return chapter_index;
    }

    public void setChapter_index(int chapter_index) {
        this.chapter_index = chapter_index;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
