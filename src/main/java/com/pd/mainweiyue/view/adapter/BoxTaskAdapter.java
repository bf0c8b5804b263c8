/*
 * Lists treasure-box tasks whose button unlocks once the user's accumulated app time passes each
 * task's time_len in seconds. Each bind cancels the row's previous CountDownTimer and starts a
 * one-second one for tasks whose status is not 1; recycling the row cancels it too. Every tick
 * adds the stored app time to the time since MyApplacation.startTime and updates the time text.
 * For status 0, the tick also switches the button between locked and openable. Pressing the
 * button passes the task's time_len to BoxItemClickListener.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.util.SharedPreUtils;

import java.util.List;

/**
 * 任务中心宝箱任务列表
 */
public class BoxTaskAdapter extends RecyclerView.Adapter<BoxTaskAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeTaskResult.TaskCenterInfo.TreasureUser> list;
    private BoxItemClickListener mListener;
    /**
     * time holds the stored app time in ms, and startTime holds the application start value read at
     * the same moment. Both are reloaded whenever that start value changes.
     */
    private long time,startTime;
    public BoxTaskAdapter(Context context, List<HomeTaskResult.TaskCenterInfo.TreasureUser> list) {
        mContext = context;
        this.list = list;
        time = SharedPreUtils.getInstance().getAppTime();
        startTime = MyApplacation.startTime;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_box_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(BoxItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final HomeTaskResult.TaskCenterInfo.TreasureUser info = list.get(position);
        holder.title.setText(info.getTitle());
        // Hides the divider under the last row only.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Integer.MAX_VALUE ms is about 24.8 days, so the timer ticks every second until the row is
        // bound again or recycled, which cancels it.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A changed MyApplacation.startTime marks a new start, so the stored total is read
                // again before the elapsed time is added.
                if(startTime != MyApplacation.startTime){
                    time = SharedPreUtils.getInstance().getAppTime();
                    startTime = MyApplacation.startTime;
                }
                // For example, a stored 300000 ms plus 60000 ms since start gives 360000 ms, shown
                // as 6分0秒. With a time_len of 300, 360 > 300 makes the box openable.
                long newTime = System.currentTimeMillis() - MyApplacation.startTime + time;
                setTime(holder.time, newTime);
                if(info.getStatus() == 0){
                    if (newTime / 1000 > info.getTime_len()) {
                        holder.box.setText("开宝箱");
                        holder.box.setBackgroundResource(R.drawable.bg_button_click);
                        holder.timeLayout.setVisibility(View.GONE);
                        holder.box.setEnabled(true);
                    } else {
                        holder.box.setText("去完成");
                        holder.box.setBackgroundResource(R.drawable.bg_button_ok);
                        holder.timeLayout.setVisibility(View.VISIBLE);
                        holder.box.setEnabled(false);
                    }
                }


            }

            @Override
            public void onFinish() {

            }
        };
        holder.countDownTimer = countDownTimer;
        // Status 1 is shown as done and never starts a timer. Any status other than 0 or 1 runs
        // the timer but only refreshes the time text.
        if (info.getStatus() != 1) {
            countDownTimer.start();
            holder.timeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.box.setText("已完成");
            holder.box.setBackgroundResource(R.drawable.bg_button_unable);
            holder.timeLayout.setVisibility(View.GONE);
        }
        // This runs after the branch and before the first tick, which the timer delivers later.
        // Every box therefore starts disabled, and only a status 0 tick past time_len enables it.
        holder.box.setEnabled(false);
        holder.des.setText(info.getDescribe());

        holder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBoxClick(info.getTime_len());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
    }

    private void setTime(TextView textView, long newTime) {
        // Converts ms to whole minutes and seconds, so 125000 ms shows as 2分5秒. Minutes are never
        // carried over into hours.
        long t = newTime / 1000;
        int min = (int) (t / 60);
        int sec = (int) (t % 60);
        textView.setText(min + "分" + sec + "秒");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, des, time, box;
        private ImageView ivBox;
        private View line;
        private LinearLayout timeLayout;
        private CountDownTimer countDownTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            des = itemView.findViewById(R.id.tv_des);
            time = itemView.findViewById(R.id.tv_time);
            box = itemView.findViewById(R.id.tv_bt);
            line = itemView.findViewById(R.id.v_line);
            timeLayout = itemView.findViewById(R.id.ll_time);
            ivBox = itemView.findViewById(R.id.iv_box);
        }
    }

    public interface BoxItemClickListener {
        void onBoxClick(int second);
    }
}
