/*
 * Event whose type picks the jump target. condition is optional and stays 0 unless setCondition is
 * called after construction.
 */
package com.pd.mainweiyue.EventMsg;

/**
 * 福利任务跳转: 1 个人中心 2 个人信息 3 书城(condition 为阅读秒数) 4 书架 5 签到
 */
public class WelfareIntentEvent {
    private int type;
    private int condition;

    public WelfareIntentEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }
}
