/*
 * A plain Dialog with a theme chosen by the caller and no title bar, which closes when the user
 * touches outside it.
 */
package com.pd.mainweiyue.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 书架"管理"弹出框（是Dialog，不是Activity）
 */
public class MyDialogActivity extends Dialog {

    public MyDialogActivity(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
}
