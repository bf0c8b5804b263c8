/*
 * The list starts empty, so getData is non-null unless setData is given null.
 */
package com.pd.mainweiyue.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上报的登录时间列表
 */
public class LoginInfo {
    private List<String> data = new ArrayList<>();

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
