/*
 * Shows the sign-in reward (download and read points). OK and close report to the listener,
 * which may be set after show(), and close the dialog.
 */
package com.pd.mainweiyue.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.SignResult;

public class RewardDialog extends DialogFragment {
    private DialogListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog gets its content view, which
        // DialogFragment attaches after onCreateView returns, so it comes first; the transparent
        // background lets the layout's own shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        View view = inflater.inflate(R.layout.dialog_reward, container, false);
        // The arguments must come from newInstance and hold a SignResult.SignInfo parcelable under
        // "data"; its download and read point counts are appended after fixed label prefixes
        // below.
        SignResult.SignInfo info = getArguments().getParcelable("data");
        ((TextView) view.findViewById(R.id.tv_download_point)).setText("下载点 +" + info.getDownloadPoint());
        ((TextView) view.findViewById(R.id.tv_read_point)).setText("阅读点 +" + info.getReadPoint());
        // Both buttons dismiss first and only then notify, so the listener runs while the dialog
        // is already closing; mListener is read at click time, so a listener set after show() is
        // still used, and with none set the buttons only dismiss.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onOk();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClose();
        });
        return view;
    }

    public void setListener(DialogListener listener) {
        this.mListener = listener;
    }

    public interface DialogListener {
        void onClose();

        void onOk();
    }

    /**
     * setArguments keeps the bundle across fragment re-creation, which constructor parameters
     * would not survive.
     */
    public static RewardDialog newInstance(Bundle bundle) {
        RewardDialog dialog = new RewardDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}
