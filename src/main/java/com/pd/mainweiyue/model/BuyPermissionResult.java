package com.pd.mainweiyue.model;

/**
 * 购买阅读/下载权限返回
 */
public class BuyPermissionResult extends RequestResult {
}
