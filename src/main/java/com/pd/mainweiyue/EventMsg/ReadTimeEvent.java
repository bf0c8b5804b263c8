package com.pd.mainweiyue.EventMsg;

/**
 * 阅读时长上报(已弃用)
 */
public class ReadTimeEvent {
}
