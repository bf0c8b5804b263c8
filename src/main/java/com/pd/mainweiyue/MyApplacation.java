/*
 * Application singleton that opens the greenDAO session and counts started activities to measure
 * foreground time. It also starts the ad wrapper and the push helper. The static accessors return
 * the instance stored in onCreate, so they return null before that runs. Login state comes only
 * from the user-info JSON string kept in SharedPreUtils: a non-empty string means logged in, and
 * the user id is parsed from that same string. A static flag records whether ads need loading.
 */
package com.pd.mainweiyue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.page.greendao.dao.DaoMaster;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.UmPushHelper;
import com.pd.mainweiyue.view.activity.LoginActivity;

public class MyApplacation extends Application {

    private static MyApplacation sInstance;
    private static boolean sIsNeedLoadAd;
    /**
     * 本次进入前台的时间(ms); 退到后台时把这段时长累加到 SharedPreUtils 的应用使用时长
     */
    public static long startTime;
    private DaoSession mDaoSession;
    private int mActivityCount; // 已启动(可见)的页面数

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Creates or opens weiyue.db once per process; the single session is then shared through
        // getDaoSession.
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "weiyue.db").getWritableDb()).newSession();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: only the change from 0 to 1 started activities marks a new
                // foreground period. Switching between activities keeps the count above 0, so
                // startTime is not reset.
                if (mActivityCount++ == 0) {
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: when the last started activity stops, the elapsed time is added
                // to the stored total. For example, startTime 10000 and a stop at 70000 add 60000
                // ms.
                if (--mActivityCount == 0) {
                    SharedPreUtils.getInstance().putAppTime(SharedPreUtils.getInstance().getAppTime()
                            + System.currentTimeMillis() - startTime);
                }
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
        });
        LoadAdWrap.init(this);
        UmPushHelper.getInstance().init();
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    public static Application getApplication() {
        return sInstance;
    }

    public static MyApplacation getMyApplication() {
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public int getActivityCount() {
        return mActivityCount;
    }

    /**
     * 保存过用户信息(默认登录, 注册或微信绑定)即为已登录, 退出登录时清空
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getUserInfo(context));
    }

    /**
     * 未登录时提示并打开登录页
     */
    public static boolean checkIsLogin(Context context) {
        if (isLogin(context)) {
            return true;
        }
        ToastUtils.show("请先登录");
        // The caller still receives false after LoginActivity is started, so it should abandon its
        // own action.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    public static String getUserInfo(Context context) {
        return SharedPreUtils.getInstance().getString(Constant.USER_INFO, "");
    }

    /**
     * 未登录返回 "0"
     */
    public static String getUserId(Context context) {
        UserInfo userInfo = JSONObject.parseObject(getUserInfo(context), UserInfo.class);
        // A null parse result and a missing uid both map to "0", so callers never get null.
        return userInfo == null || userInfo.getUid() == null ? "0" : userInfo.getUid();
    }

    public static boolean isNeedLoadAd() {
        return sIsNeedLoadAd;
    }

    public static void setIsNeedLoadAd(boolean isNeedLoadAd) {
        sIsNeedLoadAd = isNeedLoadAd;
    }
}
