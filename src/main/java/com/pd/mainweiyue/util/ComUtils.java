/*
 * Formats counts for display and hashes text with MD5.
 */
package com.pd.mainweiyue.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ComUtils {

    /**
     * 数量展示: 不足一万原样, 一万及以上如 "12.3万"
     */
    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        try {
            double value = Double.parseDouble(num);
            // Values under 10000 return the input string untouched, while larger ones are divided
            // and rounded to one decimal; for example, "123456" becomes 12.3万. Non-numeric text
            // comes back as it is.
            return value < 10000 ? num : String.format("%.1f万", value / 10000);
        } catch (NumberFormatException e) {
            return num;
        }
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5Decode(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes());
            // Signum 1 makes the hash a positive number, and %032x pads with leading zeros, so the
            // result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
