/*
 * Swaps plain TextView and EditText widgets for their Emojicon counterparts in two ways.
 * activity(..).go() installs a Factory2 on the activity's LayoutInflater: later inflation builds
 * emoji widgets by tag name and sends every other tag to the AppCompat delegate. view(..).go()
 * instead walks an existing tree and replaces matching children in place, copying their main text
 * and layout settings. Exactly one of mActivity and mView is set, depending on which static
 * factory built the object.
 */
package com.pd.mainweiyue.util.EmojUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.LayoutInflaterCompat;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * 让页面中的文字控件显示表情: 页面在 super.onCreate 之前调用 activity(..).go(), 之后加载的 TextView/EditText
 * 都换成 Emojicon 控件; 已加载的布局用 view(..).go() 就地替换
 */
public class Emojiconize {

    private final AppCompatActivity mActivity;
    private final View mView;

    private Emojiconize(AppCompatActivity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    public static Emojiconize activity(AppCompatActivity activity) {
        return new Emojiconize(activity, null);
    }

    public static Emojiconize view(View view) {
        return new Emojiconize(null, view);
    }

    public void go() {
        if (mActivity != null) {
            LayoutInflaterCompat.setFactory2(LayoutInflater.from(mActivity), new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    // Matches the exact XML tag, so fully qualified tags such as
                    // androidx.appcompat.widget.AppCompatTextView are not swapped.
                    if ("TextView".equals(name)) {
                        return new EmojiconTextView(context, attrs);
                    } else if ("EditText".equals(name)) {
                        return new EmojiconEditText(context, attrs);
                    }
                    // 其余交给 AppCompat, 保持 AppCompat 控件
                    return mActivity.getDelegate().createView(parent, name, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // The older Factory overload forwards with a null parent, so both inflater
                    // paths share one rule.
                    return onCreateView(null, name, context, attrs);
                }
            });
        } else {
            replace(mView);
        }
    }

    private static void replace(View view) {
        // Only groups have children to replace. A non-group reached here ends the recursion.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Class<?> type = child.getClass();
            TextView emoji;
            // Exact class comparison leaves any subclass of these widgets untouched.
            if (type == EditText.class || type == AppCompatEditText.class) {
                emoji = new EmojiconEditText(child.getContext());
                // Input type is copied only for edit fields, so a password or number field keeps
                // its keyboard and masking.
                emoji.setInputType(((TextView) child).getInputType());
            } else if (type == TextView.class || type == AppCompatTextView.class) {
                emoji = new EmojiconTextView(child.getContext());
            } else {
                // Any other child is searched recursively for text views.
                replace(child);
                continue;
            }
            // Only the properties below move to the new view. Listeners and other state set on the
            // old view go away with it.
            TextView old = (TextView) child;
            emoji.setId(old.getId());
            emoji.setText(old.getText());
            emoji.setHint(old.getHint());
            // getTextSize returns pixels, so the size is set in pixels; passing it as sp would
            // scale it a second time.
            emoji.setTextSize(TypedValue.COMPLEX_UNIT_PX, old.getTextSize());
            emoji.setTextColor(old.getTextColors());
            emoji.setHintTextColor(old.getHintTextColors());
            emoji.setGravity(old.getGravity());
            emoji.setPadding(old.getPaddingLeft(), old.getPaddingTop(), old.getPaddingRight(), old.getPaddingBottom());
            emoji.setBackground(old.getBackground());
            emoji.setVisibility(old.getVisibility());
            // Removing and re-adding at the same index keeps sibling order and the old layout
            // params. So i then points at the new view, and the loop continues with the next
            // sibling.
            group.removeViewAt(i);
            group.addView(emoji, i, old.getLayoutParams());
        }
    }
}
