/*
 * Points log list. Each JiFenResult carries a type code, an int num, a note and an add_time.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 积分记录: type 1 下载积分 2 阅读积分 4 下载消耗 5 阅读消耗
 */
public class JifenLogResult extends RequestResult {
    private List<JiFenResult> data;

    public List<JiFenResult> getData() {
        return data;
    }

    public static class JiFenResult {
        private int type;
        private int num;
        private String note;
        /**
         * add_time is a String, not a seconds count, so it cannot be treated as a timestamp
         * without parsing.
         */
        private String add_time;

        public int getType() {
            return type;
        }

        public int getNum() {
            return num;
        }

        public String getNote() {
            return note;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
