/*
 * Wraps one private SharedPreferences file with generic typed accessors plus named values for
 * vouchers, login type, reading and usage time, ad views and theme. Writes use apply(), so they
 * take effect in memory at once and reach disk asynchronously. The reading, rewarded-reading and
 * app-usage times are per-day: every access to them goes through daily(), which clears all three
 * when the stored date differs from today.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.widget.theme.Theme;

/**
 * 本地持久化的设置和计数(SharedPreferences)
 */
public class SharedPreUtils {

    private static final String SHARED_NAME = "mainweiyue_pref";
    private static final String BOOK_VOUCHER = "book_voucher";      // 阅读券数量
    private static final String LOGIN_TYPE = "login_type";          // 1 设备登录, 2 已绑定微信
    private static final String READ_TIME = "read_time";            // 当天累计阅读时长 ms
    private static final String SAVE_READ_TIME = "save_read_time";  // 当天已领取奖励的阅读时长 ms
    private static final String APP_TIME = "app_time";              // 当天累计使用时长 ms
    private static final String TIME_DAY = "time_day";              // 以上三个时长所计的日期
    private static final String READ_AD_TIME = "read_ad_time";      // 看广告获得阅读权限的次数
    private static final String CURRENT_THEME = "current_theme";

    private static SharedPreUtils sInstance;
    private final Context mContext;
    /**
     * The single preferences file that all accessors read and write.
     */
    private final SharedPreferences sharedReadable;

    private SharedPreUtils(Context context) {
        mContext = context;
        sharedReadable = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreUtils getInstance() {
        // 应用重新创建(进程重启)后跟随新的 Context
        if (sInstance == null || sInstance.mContext != MyApplacation.getAppContext()) {
            sInstance = new SharedPreUtils(MyApplacation.getAppContext());
        }
        return sInstance;
    }

    public String getString(String key, String def) {
        return sharedReadable.getString(key, def);
    }

    public void putString(String key, String value) {
        sharedReadable.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedReadable.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sharedReadable.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sharedReadable.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sharedReadable.edit().putInt(key, value).apply();
    }

    public int getBookVoucher() {
        return getInt(BOOK_VOUCHER, 0);
    }

    public void putBookvoucher(int num) {
        putInt(BOOK_VOUCHER, num);
    }

    public void reduceBookVoucher() {
        // A read-modify-write: a stored 3 becomes 2.
        putInt(BOOK_VOUCHER, getBookVoucher() - 1);
    }

    public int getLoginType() {
        return getInt(LOGIN_TYPE, 0);
    }

    public void putLoginType(int type) {
        putInt(LOGIN_TYPE, type);
    }

    /**
     * 三个时长只计当天: 日期变了先清零
     */
    private SharedPreferences daily() {
        String today = DateUtils.formatData(System.currentTimeMillis(), "yyyy-MM-dd");
        // The first time-related access each day, or the first ever while TIME_DAY is still unset,
        // records today's date and clears the three time keys in one edit.
        if (!today.equals(getString(TIME_DAY, ""))) {
            sharedReadable.edit().putString(TIME_DAY, today).remove(READ_TIME).remove(SAVE_READ_TIME).remove(APP_TIME).apply();
        }
        return sharedReadable;
    }

    public long getReadTime() {
        return daily().getLong(READ_TIME, 0);
    }

    /**
     * 本次阅读时长累加到当天阅读时长
     */
    public void putReadTime(long time) {
        // Adds to today's total: with 60000 ms stored and a time of 30000, 90000 is written.
        // getReadTime calls daily() again, but the date is already current by then.
        daily().edit().putLong(READ_TIME, getReadTime() + time).apply();
    }

    public long getSaveReadTime() {
        return daily().getLong(SAVE_READ_TIME, 0);
    }

    public void putSaveReadTime(long time) {
        // Overwrites the stored value, unlike putReadTime, which adds to it.
        daily().edit().putLong(SAVE_READ_TIME, time).apply();
    }

    public long getAppTime() {
        return daily().getLong(APP_TIME, 0);
    }

    public void putAppTime(long time) {
        daily().edit().putLong(APP_TIME, time).apply();
    }

    public int getReadAdTime() {
        return getInt(READ_AD_TIME, 0);
    }

    public void addReadAdTime() {
        // This counter is not per-day and is never reset here.
        putInt(READ_AD_TIME, getReadAdTime() + 1);
    }

    public Theme getCurrentTheme() {
        // Falls back to Blue when no theme is stored; valueOf throws if the stored name is not a
        // Theme constant.
        return Theme.valueOf(getString(CURRENT_THEME, Theme.Blue.name()));
    }
}
