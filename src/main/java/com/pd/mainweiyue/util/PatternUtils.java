package com.pd.mainweiyue.util;

import java.util.regex.Pattern;

public class PatternUtils {

    /**
     * QQ 号: 5 到 11 位数字, 不以 0 开头
     */
    public static boolean isQQ(String qq) {
        return Pattern.matches("[1-9][0-9]{4,10}", qq);
    }

    /**
     * 大陆手机号: 1 开头, 第二位 3-9, 共 11 位
     */
    public static boolean isMobile(String mobile) {
        return Pattern.matches("1[3-9][0-9]{9}", mobile);
    }
}
