/*
 * Wraps a list of treasure-box user entries passed in at construction; the same list reference is
 * stored and handed back by getList.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 福利页宝箱任务栏
 */
public class TresureUserInfo {
    private List<HomeTaskResult.TaskCenterInfo.TreasureUser> list;

    public TresureUserInfo(List<HomeTaskResult.TaskCenterInfo.TreasureUser> list) {
        this.list = list;
    }

    public List<HomeTaskResult.TaskCenterInfo.TreasureUser> getList() {
        return list;
    }
}
