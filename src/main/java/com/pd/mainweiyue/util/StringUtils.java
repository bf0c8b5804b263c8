/*
 * Small string helpers: null-safe equality and emptiness checks, string resources read through the
 * application, date formatting and Chinese weekday names.
 */
package com.pd.mainweiyue.util;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.pd.mainweiyue.MyApplacation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    public static String getString(@StringRes int id) {
        return MyApplacation.getAppResources().getString(id);
    }

    public static String dateConvert(long time, String pattern) {
        // Creates a new SimpleDateFormat on each call, because that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKS, which
        // starts at Sunday.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
