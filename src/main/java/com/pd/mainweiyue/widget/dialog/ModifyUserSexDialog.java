/*
 * Lets the user pick a sex: 男 hands 1 and 女 hands 2 to the host's OnModifyUserSexCallBack,
 * then the dialog closes; cancel just closes it.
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
 * The host activity must implement OnModifyUserSexCallBack, because select calls it without a null
 * check.
 */
public class ModifyUserSexDialog extends DialogFragment {
    private OnModifyUserSexCallBack mCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set only when the host activity implements the interface.
        if (context instanceof OnModifyUserSexCallBack) {
            mCallBack = (OnModifyUserSexCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_modify_user_sex, container, false);
        // The code sent depends only on which view was tapped; these two values are the only ones
        // produced.
        view.findViewById(R.id.tv_male).setOnClickListener(v -> select(1));
        view.findViewById(R.id.tv_female).setOnClickListener(v -> select(2));
        // Cancel closes the dialog without calling the host.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void select(int sex) {
        // The host is called before dismiss on every choice.
        mCallBack.selectSex(sex);
        dismiss();
    }

    public interface OnModifyUserSexCallBack {
        void selectSex(int sex);
    }
}
