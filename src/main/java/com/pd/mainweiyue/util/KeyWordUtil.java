/*
 * Colors every case-insensitive occurrence of a keyword inside a title string.
 */
package com.pd.mainweiyue.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyWordUtil {

    /**
     * 标红 text 中每一处 keyword(不区分大小写)
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // Pattern.quote makes the keyword match literally, so characters such as '.' or '+' in a
        // search term are not read as regex syntax.
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(s);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#EC4A48")), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
