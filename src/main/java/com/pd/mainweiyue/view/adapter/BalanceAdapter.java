/*
 * Shows reward records as rows of task name, amount and time. Callers append records through
 * addList, which redraws the whole list. Each bind then reads the record at its position from the
 * shared list. The amount is the reward value followed by the 元 suffix, always drawn in one fixed
 * color.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.RewardRecordResult;

import java.util.ArrayList;
import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty and only grows, because addList appends and nothing removes entries.
     */
    List<RewardRecordResult.RewardInfo> list;

    public BalanceAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_balance_record_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RewardRecordResult.RewardInfo info = list.get(position);
        String money = info.getReward() + "元";
        holder.num.setTextColor(Color.parseColor("#C0603E"));
        holder.num.setText(money);
        info.getType();

        holder.title.setText(info.getTask_name());
        holder.time.setText(info.getAdd_time());

    }

    /**
     * Appends to the existing records instead of replacing them, so repeated calls pile up.
     * notifyDataSetChanged then rebinds every visible row from the combined list.
     */
    public void addList(List<RewardRecordResult.RewardInfo> l) {
        list.addAll(l);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, num, time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            num = itemView.findViewById(R.id.tv_num);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
