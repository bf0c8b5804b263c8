/*
 * Tracks foreground time by counting started activities. The first start stamps len_start in
 * seconds, and the stop that empties the set adds the elapsed span to time_len and resets
 * len_start to 0. Both values live on the single StatisticBean with tag 1, which is read and
 * written back through greenDAO on each change. init must run before any callbacks arrive, and it
 * registers the instance only once per Application object.
 */
package com.pd.mainweiyue.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.page.greendao.bean.StatisticBean;
import com.pd.mainweiyue.page.greendao.dao.StatisticBeanDao;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用在前台的时长: 进入前台时记下开始时间(len_start), 退到后台时把这段时长累加到 tag 1 的 StatisticBean
 */
public class OnLineStatisticsClass implements Application.ActivityLifecycleCallbacks {

    private static Application sApplication; // 已注册的应用, 只注册一次
    /**
     * Activities started and not yet stopped; an empty set means the app is in the background.
     */
    private final Set<Activity> mStarted = new HashSet<>();
    private StatisticBeanDao mDao;

    public void init(Activity activity) {
        // Later calls from other activities in the same application return here, so the callbacks
        // are not registered twice.
        if (sApplication == activity.getApplication()) {
            return;
        }
        sApplication = activity.getApplication();
        mDao = ((MyApplacation) activity.getApplication()).getDaoSession().getStatisticBeanDao();
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted.isEmpty()) {
            StatisticBean bean = getAppBean();
            if (bean != null) {
                bean.setLen_start(System.currentTimeMillis() / 1000);
                mDao.update(bean);
            }
        }
        mStarted.add(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Ignores stops of activities this instance never saw start, and stops while other
        // activities remain started.
        if (!mStarted.remove(activity) || !mStarted.isEmpty()) {
            return;
        }
        StatisticBean bean = getAppBean();
        // A len_start of 0 means no open span, so nothing is added. For example, a start at 1000 s
        // and a stop at 1090 s add 90 to time_len.
        if (bean != null && bean.getLen_start() != 0) {
            bean.setTime_len(bean.getTime_len() + System.currentTimeMillis() / 1000 - bean.getLen_start());
            bean.setLen_start(0);
            mDao.update(bean);
        }
    }

    private StatisticBean getAppBean() {
        // unique() yields null when no tag-1 row exists, and both callbacks then skip the update.
        return mDao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(1)).unique();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
