/*
 * Null-safe emptiness and equality checks that delegate to TextUtils.
 */
package com.pd.mainweiyue.util.compress;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
