/*
 * Adds one Reward to the shared code and msg; the reward amount is kept as a String.
 */
package com.pd.mainweiyue.model;

/**
 * 领取奖励返回: data.reward 奖励金额
 */
public class SignNewResult extends RequestResult {
    private Reward data;

    public Reward getData() {
        return data;
    }

    public static class Reward {
        private String reward;

        public String getReward() {
            return reward;
        }
    }
}
