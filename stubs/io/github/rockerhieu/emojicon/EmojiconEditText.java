// Stand-in for emojicon's EmojiconEditText (io.github.rockerhieu.emojicon; the served 1.4.1 is built on android.support): an edit text, the system font draws the emoji.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
