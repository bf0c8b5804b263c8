/*
 * Asks whether to unlock seven days of read or download access for a book, either by watching an
 * ad or by spending a balance. It reports the choice through DialogListener. onCreateView reads
 * action, total, need and numtype from the newInstance Bundle before initView builds the texts,
 * buttons and click handlers.
 */
package com.pd.mainweiyue.widget.dialog;

import android.os.Bundle;
import android.text.Html;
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
import com.pd.mainweiyue.util.SharedPreUtils;

public class ReadDetailDialogFragment extends DialogFragment {
    /**
     * 1 means download access and any other value means read access; it is passed back unchanged
     * in onOk.
     */
    private int action;
    private int need;
    /**
     * 0 hides the spend button and offers only the ad. 1 labels amounts 元, and any other non-zero
     * value labels them 书券.
     */
    private int numType;
    private DialogListener listener;
    /**
     * The current balance as text, shown in tips; it is null if the key is missing.
     */
    private String total;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        View view = inflater.inflate(R.layout.dialog_read_detail_new_layout, container, false);
        // getArguments() must be non-null. Missing int keys read as 0, which selects read access
        // and the ad-only layout.
        Bundle arguments = getArguments();
        action = arguments.getInt("action");
        total = arguments.getString("total");
        need = arguments.getInt("need");
        numType = arguments.getInt("numtype");

        initView(view);
        return view;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    private void initView(View v) {
        TextView tips = v.findViewById(R.id.tips);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_title2 = v.findViewById(R.id.tv_title2);
        TextView tv_ok = v.findViewById(R.id.tv_ok);
        TextView tv_ad = v.findViewById(R.id.tv_ad);
        String unit = numType == 1 ? "元" : "书券";
        String title = numType == 0 ? "是否观看广告" : "是否消耗";
        String title2 = action == 1 ? "兑换本书7天下载权限？" : "兑换本书7天阅读权限？";

        String tip;
        if (numType == 0) {
            tip = "";
            tv_ok.setVisibility(View.GONE);
            tips.setText(tip);
        } else {
            // Html.fromHtml renders the font tag, so the balance is drawn in the tag's color.
            tip = "您当前拥有<font color='#307DFD'>" + total + "</font>" + unit;
            tips.setText(Html.fromHtml(tip));
            tv_ok.setVisibility(View.VISIBLE);
            // For example, need 5 with numType 1 gives "消耗5元".
            tv_ok.setText(String.format("消耗%d%s", need, unit));
        }
        tv_ad.setText(getString(R.string.dialog_ad_time, SharedPreUtils.getInstance().getReadAdTime()));

        if (numType == 0) tv_title.setText(title);
        else tv_title.setText(title + need + unit);
        tv_title2.setText(title2);

        v.findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
            if (this.listener != null) listener.onClose();
        });

        // Every handler dismisses before notifying. The spend button reports the real numType,
        // while tv_ad always reports 0, so the listener can tell the ad route apart.
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            dismiss();
            if (this.listener != null) listener.onOk(action, numType);
        });

        tv_ad.setOnClickListener(view -> {
            dismiss();
            if (this.listener != null) listener.onOk(action, 0);
        });
    }

    public interface DialogListener {
        void onClose();

        void onOk(int action, int type);
    }

    public static ReadDetailDialogFragment newInstance(Bundle bundle) {
        ReadDetailDialogFragment dialogFragment = new ReadDetailDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
}
