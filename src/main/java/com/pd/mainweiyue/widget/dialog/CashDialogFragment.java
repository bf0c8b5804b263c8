/*
 * Confirms that a withdrawal was submitted. Close and view-record close the dialog and report
 * to the listener.
 */
package com.pd.mainweiyue.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pd.mainweiyue.R;

/**
 * The listener comes from setListener, not from the host. Both buttons still close the dialog when
 * no listener is set.
 */
public class CashDialogFragment extends DialogFragment {
    private DialogClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Centres the window; with the transparent background only the layout's own card is
        // visible.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        View view = inflater.inflate(R.layout.dialog_cash, container, false);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            // Dismiss comes first, so the dialog is already closing when the listener runs.
            dismiss();
            if (mListener != null) mListener.onClose();
        });
        view.findViewById(R.id.tv_record).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onRecord();
        });
        return view;
    }

    public void setListener(DialogClickListener listener) {
        // The click handlers read this field at click time, so a listener set after the dialog is
        // shown still applies.
        this.mListener = listener;
    }

    public interface DialogClickListener {
        void onClose();

        void onRecord();
    }

    public static CashDialogFragment newInstance(Bundle bundle) {
        // The bundle becomes the fragment's arguments, which the framework keeps when it recreates
        // the fragment.
        CashDialogFragment dialogFragment = new CashDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
}
