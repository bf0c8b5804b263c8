/*
 * Immutable holder for three already formatted strings. Whoever constructs it does all the time
 * and date formatting.
 */
package com.pd.mainweiyue.model;

/**
 * 锁屏页顶部的时间, 日期, 星期
 */
public class LockScreenTopData {
    private String time;
    private String date;
    private String week;

    public LockScreenTopData(String time, String date, String week) {
        this.time = time;
        this.date = date;
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }
}
