/*
 * Pairs an id with time_len, both kept as strings; the getters return the stored values as they
 * are, including null before any setter runs.
 */
package com.pd.mainweiyue.model;

public class ReadTimeInfo {
    private String id;
    private String time_len;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime_len() {
        return time_len;
    }

    public void setTime_len(String time_len) {
        this.time_len = time_len;
    }
}
