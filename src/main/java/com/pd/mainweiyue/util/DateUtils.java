/*
 * Formats timestamps, describes how long ago a date was, and checks an ad delay, all as
 * millisecond arithmetic against the current clock.
 */
package com.pd.mainweiyue.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatData(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 距今多久: 刚刚 / x分钟前 / x小时前 / x天前, 一个月以上显示日期
     */
    public static String getTimeDif(String dateTime, String pattern) {
        Date date;
        try {
            date = new SimpleDateFormat(pattern, Locale.CHINA).parse(dateTime);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        // A date in the future gives a negative dif, which falls into 刚刚.
        long dif = System.currentTimeMillis() - date.getTime();
        if (dif < MINUTE) {
            return "刚刚";
        } else if (dif < HOUR) {
            // Integer division truncates: 119 seconds reads 1分钟前, and 25 hours reads 1天前.
            return dif / MINUTE + "分钟前";
        } else if (dif < DAY) {
            return dif / HOUR + "小时前";
        } else if (dif < 30 * DAY) {
            return dif / DAY + "天前";
        }
        return formatData(date.getTime(), "yyyy-MM-dd");
    }

    /**
     * 首次启动(毫秒)起满 delayDays 天后才加载开屏广告; 还没有首次时间时不加载
     */
    public static boolean isNeedLoadAdTime(String firstTimeMillis, long delayDays) {
        if (TextUtils.isEmpty(firstTimeMillis)) {
            return false;
        }
        // For example, 3 days is 3 * 86,400,000 = 259,200,000 ms. A stored value that is not a
        // number makes parseLong throw.
        return System.currentTimeMillis() - Long.parseLong(firstTimeMillis) >= delayDays * DAY;
    }
}
