/*
 * Shows a sign-in reward calendar. Each cell shows its day number with the 天 suffix, and either
 * the reward amount or a claimed icon. The connecting line after each cell is hidden every seventh
 * cell.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeTaskResult;

import java.util.List;

public class TaskSignAdapter extends RecyclerView.Adapter<TaskSignAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list as passed in. A null list fails on the first getItemCount, and
     * changes made to the list elsewhere show only after the caller notifies the adapter.
     */
    private List<HomeTaskResult.TaskCenterInfo.SigninReward> list;

    public TaskSignAdapter(Context context, List<HomeTaskResult.TaskCenterInfo.SigninReward> l) {
        this.mContext = context;
        this.list = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_sign_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeTaskResult.TaskCenterInfo.SigninReward sr = list.get(position);
        // Indexes 6, 13, 20 and so on give remainder 6, so the last cell of each group of seven
        // has no connecting line.
        if (position % 7 == 6) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.day.setText(sr.getDay_num() + "天");
        // Status 1 shows the icon_reward2 background with empty text. Any other status shows the
        // reward number over icon_reward.
        if (sr.getStatus() == 1) {
            holder.reward.setText("");
            holder.reward.setBackgroundResource(R.mipmap.icon_reward2);
        } else {
            holder.reward.setText("" + sr.getReward());
            holder.reward.setBackgroundResource(R.mipmap.icon_reward);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView reward;
        private TextView day;
        private View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.v_line);
            reward = itemView.findViewById(R.id.tv_reward);
            day = itemView.findViewById(R.id.tv_day);
        }
    }
}
