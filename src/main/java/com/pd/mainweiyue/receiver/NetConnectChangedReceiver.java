/*
 * Reports connectivity changes to the single listener given at construction by asking
 * ConnectivityManager for the active network on each broadcast.
 */
package com.pd.mainweiyue.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听: -1 无网络, 否则为 ConnectivityManager 的网络类型
 */
public class NetConnectChangedReceiver extends BroadcastReceiver {

    private OnNetChangeListener mListener;

    public NetConnectChangedReceiver(OnNetChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With a null listener the broadcast is dropped.
        if (mListener != null) {
            // A network that is present but not yet connected also reports -1.
            mListener.onNetChange(info != null && info.isConnected() ? info.getType() : -1);
        }
    }
}
