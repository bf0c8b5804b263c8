/*
 * Binds the sign-in card of the welfare page: today's amount, the total amount, a two-colour tip,
 * the state of the sign-in button and a seven-column grid of sign-in rewards. A tap on the
 * withdrawal text opens the cash withdrawal screen. A tap on the sign button goes to the listener
 * from setListener, which must be set before the first tap.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.view.activity.CashWithdrawalActivity;
import com.pd.mainweiyue.view.adapter.TaskSignAdapter;

import java.util.List;

public class HomeWelfareItemHolder extends BaseViewHolderManager<HomeTaskResult.TaskCenterInfo> {
    private Context mContext;
    /**
     * Rebuilt on every bind from the bean's list of rewards.
     */
    private TaskSignAdapter mTaskSignAdapter;

    private HomeWelfareHolderClickListener mListener;

    public HomeWelfareItemHolder(Context ctx){
            super();
            this.mContext = ctx;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_welfare_sign_layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, final HomeTaskResult.TaskCenterInfo taskCenterInfo) {

        TextView tvToday = getView(baseViewHolder,R.id.tv_today);
        TextView tvAmount = getView(baseViewHolder,R.id.tv_amount);
        TextView tvTip = getView(baseViewHolder,R.id.tv_tip);
        TextView tvSign = getView(baseViewHolder,R.id.tv_sign);
        RecyclerView rvContent = getView(baseViewHolder,R.id.rv_content);
        TextView tvCashWithdrawal = getView(baseViewHolder, R.id.cash_withdrawal);
        mTaskSignAdapter = new TaskSignAdapter(mContext,taskCenterInfo.getSignin_reward());
        // Concatenating with "" turns the amounts into strings, so setText gets text and not a
        // value it would read as a resource id.
        tvToday.setText(taskCenterInfo.getToday_amount()+"");
        tvAmount.setText(taskCenterInfo.getAmount()+"");
        List<String> strings = taskCenterInfo.getSign_note();
        // With fewer than two notes, or none, the tip keeps its old text. Only the first two
        // entries are used: the first in dark grey, the second in blue.
        if (strings!=null && strings.size()>= 2)
            tvTip.setText(Html.fromHtml("<font color='#2E2E2E'>"+strings.get(0)+"</font><font color='#288AF5'>"+strings.get(1)+"</font>"));

        // today_signin 1 means the user has already signed in, shown by the label and the
        // disabled-look background. The click listener is still attached in both cases.
        if (taskCenterInfo.getToday_signin()==1) {
            tvSign.setText("已签到");
            tvSign.setBackgroundResource(R.drawable.bg_button_unable);
        }else{
            tvSign.setText("立即签到");
            tvSign.setBackgroundResource(R.drawable.bg_button_ok);
        }
        // Seven columns in each row of the reward grid.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,7);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(mTaskSignAdapter);
        mTaskSignAdapter.notifyDataSetChanged();

        tvCashWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CashWithdrawalActivity.class));
            }
        });

        // The tap only calls back. The state shown here changes only when the row is bound again
        // with new data.
        tvSign.setOnClickListener(view -> mListener.onSign());
    }

    public void setListener(HomeWelfareHolderClickListener listener){
        this.mListener = listener;
    }


    /**
     * Implemented by the host to carry out the sign-in.
     */
    public interface HomeWelfareHolderClickListener{
        void onSign();
    }
}
