/*
 * The progress dialog shown while a request runs: a spinner only, not closed by a touch outside.
 */
package com.pd.mainweiyue.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class Loading extends Dialog {

    public Loading(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
