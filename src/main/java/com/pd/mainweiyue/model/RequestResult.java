package com.pd.mainweiyue.model;

/**
 * 通用返回: code 200 成功, msg 提示
 */
public class RequestResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
