/*
 * Asks the user to grant the missing permissions in the system settings. The host activity gets
 * the choice through OnPermissionSettingCallBack; either choice closes the dialog, so it can be
 * shown again when the permissions are still missing.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pd.mainweiyue.R;

/**
 * The host activity must implement OnPermissionSettingCallBack, because both buttons call it
 * without a null check.
 */
public class PermissionSettingDialog extends DialogFragment {
    private OnPermissionSettingCallBack mCallBack;
    /**
     * Holds the binding made in onCreateView until onDestroyView releases it.
     */
    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPermissionSettingCallBack) {
            // Set only when the host activity implements the interface.
            mCallBack = (OnPermissionSettingCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The back key and taps outside no longer close the dialog, so it only ends through
        // onViewClicked.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_permission_setting, container, false);
        // Binds this fragment to the inflated view; the returned Unbinder is kept for
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    void onViewClicked(View v) {
        // Each of the two buttons reports to the host; any other id skips the callback but still
        // dismisses.
        switch (v.getId()) {
            case R.id.tvSetting:
                mCallBack.confirmSetting();
                break;
            case R.id.tvCancel:
                mCallBack.cancelSetting();
                break;
        }
        // Runs after the callback on every path, so either choice closes the dialog.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings. This depends on onCreateView having run and set mUnbinder.
        mUnbinder.unbind();
    }

    public interface OnPermissionSettingCallBack {
        void confirmSetting();

        void cancelSetting();
    }
}
