/*
 * Carries a download progress value and the id it belongs to. Both are set once in the constructor
 * and have no setters.
 */
package com.pd.mainweiyue.EventMsg;

/**
 * 书籍下载进度
 */
public class DownProgressEvent {
    private int progress;
    private String id;

    public DownProgressEvent(int progress, String id) {
        this.progress = progress;
        this.id = id;
    }

    public int getProgress() {
        return progress;
    }

    public String getId() {
        return id;
    }
}
