/*
 * Shows the reward credited for browsing or reading time; close dismisses it.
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
 * Built like the launch reward dialog but inflates dialog_task_daily; arguments must come from
 * newInstance with the text under "reward".
 */
public class TaskDailyDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // If "reward" is absent or null, getString returns the "0" default, which then appears as
        // the reward text.
        View view = inflater.inflate(R.layout.dialog_task_daily, container, false);
        ((TextView) view.findViewById(R.id.tv_reward)).setText(getArguments().getString("reward", "0"));
        // Closing only dismisses; no listener exists to tell the caller.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * setArguments keeps the bundle through fragment re-creation, so values passed here survive
     * where constructor parameters would not.
     */
    public static TaskDailyDialogFragment newInstance(Bundle bundle) {
        TaskDailyDialogFragment dialogFragment = new TaskDailyDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
}
