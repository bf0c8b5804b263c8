/*
 * Offers the new-user reward. Fetch and close report to the listener and close the dialog.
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

/**
 * The listener is optional and comes from setListener. Both buttons close the dialog whether or
 * not one is set.
 */
public class NewUserDialogFragment extends DialogFragment {
    private UserDialogClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Centred over a transparent window, so only the layout's own card shows.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        View view = inflater.inflate(R.layout.dialog_new_user, container, false);
        ((TextView) view.findViewById(R.id.tv_reward)).setText(getArguments().getString("reward", "0"));
        view.findViewById(R.id.tv_fetch).setOnClickListener(v -> {
            // Dismiss comes before the listener, on both buttons.
            dismiss();
            if (mListener != null) mListener.onUserFetch();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onUserClose();
        });
        return view;
    }

    public void setListener(UserDialogClickListener listener) {
        // Handlers read the field at click time, so setting the listener after showing still takes
        // effect.
        this.mListener = listener;
    }

    public interface UserDialogClickListener {
        void onUserFetch();

        void onUserClose();
    }

    public static NewUserDialogFragment newInstance(Bundle bundle) {
        // The bundle becomes the fragment's arguments, where onCreateView reads the reward text.
        NewUserDialogFragment dialogFragment = new NewUserDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
}
