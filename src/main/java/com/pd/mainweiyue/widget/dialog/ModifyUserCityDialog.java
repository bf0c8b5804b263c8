/*
 * Asks for the province and city. Confirm hands both, when filled in, to the host's
 * OnSelectCityCallBack and closes the dialog; cancel just closes it.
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
 * The host activity must implement OnSelectCityCallBack, because confirm calls it without a null
 * check.
 */
public class ModifyUserCityDialog extends DialogFragment {
    private OnSelectCityCallBack mCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set only when the host activity implements the interface.
        if (context instanceof OnSelectCityCallBack) {
            mCallBack = (OnSelectCityCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_modify_user_city, container, false);
        EditText etProvince = view.findViewById(R.id.et_province);
        EditText etCity = view.findViewById(R.id.et_city);
        // Cancel closes the dialog without calling the host.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String province = etProvince.getText().toString().trim();
            String city = etCity.getText().toString().trim();
            // Both fields are checked after trimming. For example, a city of "  " trims to "", so
            // the toast shows and the dialog stays open with the input kept.
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                ToastUtils.show("请输入省份和城市");
                return;
            }
            // Only reached with two non-empty trimmed values; the dialog closes after the host is
            // called.
            mCallBack.selectCity(province, city);
            dismiss();
        });
        return view;
    }

    public interface OnSelectCityCallBack {
        void selectCity(String province, String city);
    }
}
