// Stand-in for RxHttpUtils' ToastUtils (com.allen.library, not served): shows the toast through the app's own ToastUtils.
package com.allen.library.utils;

public class ToastUtils {

    public static void showToast(String msg) {
        com.pd.mainweiyue.util.ToastUtils.show(msg);
    }
}
