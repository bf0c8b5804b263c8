/*
 * Tells the reader that the network is unavailable; its button closes it, so it can be added again.
 */
package com.pd.mainweiyue.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class NoNetworkTipDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("网络不可用，请检查网络设置后重试")
                .setPositiveButton("知道了", null)
                .create();
    }
}
