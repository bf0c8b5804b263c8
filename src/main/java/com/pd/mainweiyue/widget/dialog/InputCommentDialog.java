/*
 * A comment box at the bottom of the screen with the keyboard up. Send hands the trimmed text
 * to the host's OnInputCommentCallBack and closes the box.
 */
package com.pd.mainweiyue.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pd.mainweiyue.R;

/**
 * The host activity must implement OnInputCommentCallBack, because the send button calls it
 * without a check.
 */
public class InputCommentDialog extends DialogFragment {
    private OnInputCommentCallBack mCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnInputCommentCallBack) {
            mCallBack = (OnInputCommentCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is fetched once and reused for the background, gravity and keyboard mode.
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Bottom gravity, together with the full width set in onStart, turns the dialog into a bar
        // along the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        // Asks for the soft keyboard to be shown when the window gains focus, so typing can start
        // at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View view = inflater.inflate(R.layout.dialog_input_comment, container, false);
        EditText etComment = view.findViewById(R.id.et_comment);
        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            // The trimmed text is passed even when empty. For example, "  hi " becomes "hi", and a
            // box of spaces only becomes "".
            mCallBack.sendComment(etComment.getText().toString().trim());
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, after its view exists. It makes the window span the
        // full width and only as tall as its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnInputCommentCallBack {
        void sendComment(String content);
    }
}
