/*
 * Reports whether the device currently has an active, connected network.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pd.mainweiyue.MyApplacation;

public class NetUtil {

    /** context 可能是还未 attach 的 Fragment 的 getContext(), 所以用应用的 Context */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) MyApplacation.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
