/*
 * Measures a string with the view's own paint and, when it wraps past the line limit, shows a
 * shortened copy ending in a coloured expand label. Each tap then swaps between that copy and the
 * full text ending in a coloured collapse label. The click listener reads both styled strings from
 * this instance's fields when tapped, so a later call on the same instance changes what earlier
 * listeners show.
 */
package com.pd.mainweiyue.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 文本展示收起
 */
public class TextViewSeeAll {

    private int maxLine = 4;
    private SpannableString elipseString;
    private SpannableString notElipseString;

    public void getLastIndexForLimit(final Activity activity, final TextView tv, final int lineLimit, final String str) {
        final TextPaint tp = tv.getPaint();
        // Wrapping width is the screen width less 40dp, so the line count only matches a view that
        // is laid out at that width.
        int width = activity.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(40);
        StaticLayout staticLayout = new StaticLayout(str,
                tp, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        if (staticLayout.getLineCount() > lineLimit) {
            String expandedText = str + "    收起";
            //收起
            notElipseString = new SpannableString(expandedText);
            notElipseString.setSpan(new ForegroundColorSpan(Color.parseColor("#0079e2")), expandedText.length() - 2, expandedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Last character index of line lineLimit; e.g. limit 4 with the fifth line starting at
            // 100 gives 99, which keeps 95 characters before the five-character suffix.
            int rowEnd = staticLayout.getLineStart(lineLimit) - 1;
            // Too short to trim: the view keeps its previous text and listener.
            if (rowEnd < 4) return;

            String collapsedText = str.substring(0, rowEnd - 4) + "...展开";
            //展开
            elipseString = new SpannableString(collapsedText);
            elipseString.setSpan(new ForegroundColorSpan(Color.parseColor("#0079e2")), collapsedText.length() - 4, collapsedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(elipseString);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means the collapsed text is showing; each tap flips the text and
                    // the state together.
                    if (v.isSelected()) {
                        tv.setText(notElipseString);
                        tv.setSelected(false);
                    } else {
                        tv.setText(elipseString);
                        tv.setSelected(true);
                    }
                }
            });
            tv.setSelected(true);
        }else {
            // Fits within the limit: plain text, and any toggle listener left by an earlier call
            // on this view is removed.
            tv.setText(str);
            tv.setOnClickListener(null);
        }
    }

}
