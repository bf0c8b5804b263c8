/*
 * Response whose data holds new_state and the reward text. Check new_state equals 1 before
 * offering the reward.
 */
package com.pd.mainweiyue.model;

/**
 * 新用户状态: new_state 1 可领新人奖励
 */
public class NewUserResult extends RequestResult {
    private NewUserState data;

    public NewUserState getData() {
        return data;
    }

    public static class NewUserState {
        private int new_state;
        private String reward;

        public int getNew_state() {
            return new_state;
        }

        public String getReward() {
            return reward;
        }
    }
}
