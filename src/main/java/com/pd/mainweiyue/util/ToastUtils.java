/*
 * Shows short toasts from anywhere using the application context, cancelling the previous toast
 * first so rapid calls replace messages rather than queue them; the resource overload resolves the
 * string and delegates.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.pd.mainweiyue.MyApplacation;

public class ToastUtils {

    private static Context context = MyApplacation.getAppContext();

    private static Toast toast;

    public static void show(@StringRes int resId) {
        show(context.getResources().getString(resId));
    }

    public static void show(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
