/*
 * Withdrawal record list built on RequestResult. Each CashRecord carries its method type, apply
 * time, amount and status.
 */
package com.pd.mainweiyue.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 提现记录
 */
public class CashRecordResult extends RequestResult {
    private List<CashRecord> data;

    public List<CashRecord> getData() {
        return data;
    }

    public static class CashRecord {
        private int type; // 1 微信 其他 支付宝
        /**
         * Gson fills applyTime from either apply_time or applyTime in the JSON, so both spellings
         * work.
         */
        @SerializedName(value = "apply_time", alternate = {"applyTime"})
        private String applyTime;
        private String amount;
        private int status; // 0 已申请 1 已打款 2 驳回

        public int getType() {
            return type;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }
    }
}
