/*
 * Asks for a new nickname. Confirm hands a non-empty name to the host's
 * OnModifyUserNameCallBack and closes the dialog; cancel just closes it.
 */
package com.pd.mainweiyue.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.ToastUtils;

/**
 * The host activity must implement OnModifyUserNameCallBack, because confirm calls it without a
 * null check.
 */
public class ModifyUserNameDialog extends DialogFragment {
    private OnModifyUserNameCallBack mCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set only when the host activity implements the interface.
        if (context instanceof OnModifyUserNameCallBack) {
            mCallBack = (OnModifyUserNameCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_modify_user_name, container, false);
        EditText etUserName = view.findViewById(R.id.et_user_name);
        // Cancel closes the dialog without calling the host.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String name = etUserName.getText().toString().trim();
            // The check runs on the trimmed text, so a name of only spaces counts as empty. The
            // dialog then stays open after the toast.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请输入昵称");
                return;
            }
            // The host receives the trimmed name, e.g. " Tom " arrives as "Tom", and the dialog
            // then closes.
            mCallBack.changeUserName(name);
            dismiss();
        });
        return view;
    }

    public interface OnModifyUserNameCallBack {
        void changeUserName(String name);
    }
}
