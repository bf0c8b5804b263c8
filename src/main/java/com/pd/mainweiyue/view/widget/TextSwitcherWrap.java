/*
 * Drives the shelf's rolling announcement bar: shows the first text, then rolls to the next one
 * every few seconds with a slide up, looping; a tap reports the index being shown. It stops
 * when the switcher leaves the window.
 */
package com.pd.mainweiyue.view.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import java.util.List;

public class TextSwitcherWrap {
    private static final long SWITCH_INTERVAL = 3000;
    private final TextSwitcher mTextSwitcher;
    private List<String> mList;
    /**
     * Index of the text now shown; reported by a tap and advanced by mNextRunnable.
     */
    private int mPosition;
    private OnTextSwitcherSelectCallBack mCallBack;

    /**
     * Steps through the texts modulo their count, e.g. with three texts 0→1→2→0, and re-posts
     * itself so the loop runs until its callbacks are removed.
     */
    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            mPosition = (mPosition + 1) % mList.size();
            mTextSwitcher.setText(mList.get(mPosition));
            mTextSwitcher.postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public TextSwitcherWrap(TextSwitcher textSwitcher) {
        mTextSwitcher = textSwitcher;
        mTextSwitcher.setInAnimation(slide(1, 0));
        mTextSwitcher.setOutAnimation(slide(0, -1));
        mTextSwitcher.setOnClickListener(v -> {
            // A tap before create has supplied a list reports nothing.
            if (mCallBack != null && mList != null) {
                mCallBack.onSelect(mPosition);
            }
        });
        mTextSwitcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only detaching is handled: the pending step is removed, and the loop restarts
                // only through another call to create.
                mTextSwitcher.removeCallbacks(mNextRunnable);
            }
        });
    }

    public void setOnTextSwitcherSelectCallBack(OnTextSwitcherSelectCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Removes any pending step first, so a second call does not run two loops side by side. The
     * list must hold at least one text because of get(0); setCurrentText shows it without the
     * slide animation, and a single text never rolls.
     */
    public void create(List<String> list) {
        mTextSwitcher.removeCallbacks(mNextRunnable);
        mList = list;
        mPosition = 0;
        mTextSwitcher.setCurrentText(list.get(0));
        if (list.size() > 1) {
            mTextSwitcher.postDelayed(mNextRunnable, SWITCH_INTERVAL);
        }
    }

    /**
     * Offsets are fractions of the view's own height: the new text comes in from one height below
     * (1 to 0) while the old one leaves one height upward (0 to -1), each over 300 ms.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public interface OnTextSwitcherSelectCallBack {
        void onSelect(int position);
    }
}
