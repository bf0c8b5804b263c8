/*
 * Tells the user to bind a phone number before commenting. Confirming hands over to the host's
 * OnBindPhoneCallBack; both buttons close the dialog.
 */
package com.pd.mainweiyue.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pd.mainweiyue.R;

/**
 * The confirm button checks for a missing callback, so this dialog can also be shown from a host
 * that does not implement OnBindPhoneCallBack.
 */
public class BindPhoneTipsDialog extends DialogFragment {
    private OnBindPhoneCallBack mCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnBindPhoneCallBack) {
            // Set only when the host activity implements the interface.
            mCallBack = (OnBindPhoneCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No title and a transparent window, so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_bind_phone_tips, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // With no callback, confirm just closes the dialog.
            if (mCallBack != null) {
                mCallBack.toBindPhone();
            }
            // Runs on both paths, after the callback.
            dismiss();
        });
        return view;
    }

    public interface OnBindPhoneCallBack {
        void toBindPhone();
    }
}
