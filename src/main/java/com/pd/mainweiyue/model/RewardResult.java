package com.pd.mainweiyue.model;

/**
 * 启动奖励返回, 与 SignNewResult 同形
 */
public class RewardResult extends SignNewResult {
}
