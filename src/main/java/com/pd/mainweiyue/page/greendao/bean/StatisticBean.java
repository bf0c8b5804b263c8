/*
 * Entity for duration statistics, registered with its own DAO in the session. A tag selects the
 * kind of record and book_id ties a reading record to a book. The remaining fields hold a running
 * total, the start mark of the current stretch and two time strings. There is no logic; callers
 * set and read each field.
 */
package com.pd.mainweiyue.page.greendao.bean;

/**
 * 时长统计: tag 1 为整个应用, tag 2 为阅读; 时间均为秒.
 */
public class StatisticBean {

    private Long id;
    /**
     * Plain int; values other than the documented ones are not rejected.
     */
    private int tag;
    /**
     * A String here, unlike the numeric book_id in BookChapterBean.
     */
    private String book_id;
    private long time_len;     // 累计时长
    private long len_start;    // 本段开始时间, 0 表示未开始
    /**
     * Stored as text; nothing here fixes their format.
     */
    private String startTime;
    private String endTime;

    public StatisticBean(Long id, int tag, String book_id, long time_len, long len_start,
            String startTime, String endTime) {
        this.id = id;
        this.tag = tag;
        this.book_id = book_id;
        this.time_len = time_len;
        this.len_start = len_start;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public StatisticBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public long getTime_len() {
        return time_len;
    }

    public void setTime_len(long time_len) {
        this.time_len = time_len;
    }

    public long getLen_start() {
        return len_start;
    }

    public void setLen_start(long len_start) {
        this.len_start = len_start;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
