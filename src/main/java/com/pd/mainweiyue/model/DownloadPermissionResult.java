/*
 * Permission check response. data holds the 0/1 permission flag plus two int amounts, amount and
 * need_amount, which can be compared without conversion.
 */
package com.pd.mainweiyue.model;

/**
 * 阅读/下载权限
 */
public class DownloadPermissionResult extends RequestResult {
    private DownloadPermissionInfo data;

    public DownloadPermissionInfo getData() {
        return data;
    }

    public static class DownloadPermissionInfo {
        private int permission; // 是否有权限 0无 1有
        private int amount;
        private int need_amount;

        public int getPermission() {
            return permission;
        }

        public int getAmount() {
            return amount;
        }

        public int getNeed_amount() {
            return need_amount;
        }
    }
}
