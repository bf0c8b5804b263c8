/*
 * Adds a list of sign-in records to the shared code and msg; each record holds only its sign-in
 * time, as text.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 签到记录
 */
public class SignRecordResult extends RequestResult {
    private List<SignRecord> data;

    public List<SignRecord> getData() {
        return data;
    }

    public static class SignRecord {
        private String signin_time;

        public String getSignin_time() {
            return signin_time;
        }
    }
}
