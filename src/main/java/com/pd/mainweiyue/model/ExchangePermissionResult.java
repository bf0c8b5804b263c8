package com.pd.mainweiyue.model;

/**
 * 兑换阅读/下载权限返回
 */
public class ExchangePermissionResult extends RequestResult {
}
