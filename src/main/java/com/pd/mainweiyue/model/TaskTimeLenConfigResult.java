/*
 * Wraps the shared code and msg with a TaskTime object whose read_book list pairs an int task id
 * with an int time length.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 阅读时长任务配置, time_len 为秒
 */
public class TaskTimeLenConfigResult extends RequestResult {
    private TaskTime data;

    public TaskTime getData() {
        return data;
    }

    public static class TaskTime {
        private List<ReadBook> read_book;

        public List<ReadBook> getRead_book() {
            return read_book;
        }

        public static class ReadBook {
            private int id;
            /**
             * Defaults to 0 when the field was never filled, which reads as a zero-second task.
             */
            private int time_len;

            public int getId() {
                return id;
            }

            public int getTime_len() {
                return time_len;
            }
        }
    }
}
