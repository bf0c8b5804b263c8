/*
 * Holds the reward (balance) history on top of the shared code and msg. Each RewardInfo carries
 * the amount as text, an int type, a task name and a time string, all exposed through getters
 * only.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 余额(奖励)记录
 */
public class RewardRecordResult extends RequestResult {
    /**
     * Stays null until something fills it, so check it before iterating.
     */
    private List<RewardInfo> data;

    public List<RewardInfo> getData() {
        return data;
    }

    public static class RewardInfo {
        private String reward;
        private int type;
        private String task_name;
        private String add_time;

        public String getReward() {
            return reward;
        }

        public int getType() {
            return type;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
