/*
 * Lists onboarding tasks from a list supplied at construction, showing each task's name,
 * description, reward and an action button. A task with status 1 gets a disabled button. An
 * enabled task with a positive condition and a name containing the given text also shows the
 * stored reading time, which is read once from SharedPreUtils when the adapter is built. Button
 * taps post a WelfareIntentEvent on the default EventBus, with a code chosen by the task's in-app
 * link, and leave the navigation to the event's subscriber.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.EventMsg.WelfareIntentEvent;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.util.SharedPreUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewUserTaskAdapter extends RecyclerView.Adapter<NewUserTaskAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeTaskResult.TaskCenterInfo.UserTask.TaskInfo> list;
    /**
     * Reading time in milliseconds, captured once in the constructor. Later changes to the stored
     * value are not seen until a new adapter is created.
     */
    private long timeLen;
    public NewUserTaskAdapter(Context context , List<HomeTaskResult.TaskCenterInfo.UserTask.TaskInfo> infoList) {
        mContext = context;
        // Holds the caller's list reference rather than a copy.
        list = infoList;
        timeLen = SharedPreUtils.getInstance().getReadTime();
    }

    @NonNull
    @Override
    public NewUserTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_user_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewUserTaskAdapter.ViewHolder holder, final int position) {
        final HomeTaskResult.TaskCenterInfo.UserTask.TaskInfo info = list.get(position);
        // Hides the divider only on the last row. The visibility is set in both branches because
        // rows are recycled.
        if (position == getItemCount()-1){
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.title.setText(info.getName());
        // The button is hidden when its name is null, empty or the literal text null. INVISIBLE
        // keeps its layout space, and the text is still set below.
        if (info.getBtn_name() == null || info.getBtn_name().equals("") || info.getBtn_name().equals("null")){
            holder.bt.setVisibility(View.INVISIBLE);
        } else {
            holder.bt.setVisibility(View.VISIBLE);
        }
        holder.bt.setText(info.getBtn_name());
        holder.des.setText(info.getDescribe());
        // A reward of exactly 0 hides the reward view; any other value is shown with the yuan
        // suffix.
        if (!info.getReward().equals("0")){
            holder.reward.setText(info.getReward()+ "元");
            holder.reward.setVisibility(View.VISIBLE);
        } else {
            holder.reward.setVisibility(View.GONE);
        }
        //设置默认隐藏
        holder.llReadTime.setVisibility(View.GONE);

        // Status 1 gets the unable background and a disabled button. Every other status is
        // re-enabled here, since a reused holder may have been disabled before.
        if (info.getStatus() == 1){
            holder.bt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_unable));
            holder.bt.setEnabled(false);
        }else {
            holder.bt.setEnabled(true);
            holder.bt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_ok));
            // 阅读任务且有已读时长时显示时长
            if (info.getCondition() > 0 && info.getName().contains("\u9605\u8bfb")){
                // Only a positive stored time is shown; otherwise the row stays hidden from the
                // default set above.
                if (timeLen > 0){
                    holder.llReadTime.setVisibility(View.VISIBLE);
                    setTime(holder.time, timeLen);
                }
            }
        }

        holder.bt.setOnClickListener(view -> {

            // Chooses the event by the link string, and an unmatched link does nothing. Codes 1 to
            // 5 stand for user center, user info, home page, book shelf and sign-in. Only the home
            // page event also carries the task's condition.
            switch (info.getInapp_href()){
                //个人中心
                case "xs://user_center":
                    EventBus.getDefault().post(new WelfareIntentEvent(1));
                    break;
                //个人信息
                case "xs://user_info":
                    EventBus.getDefault().post(new WelfareIntentEvent(2));
                    break;
                case "xs://home_page":
                    final WelfareIntentEvent welfareIntentEvent = new WelfareIntentEvent(3);
                    welfareIntentEvent.setCondition(info.getCondition());
                    EventBus.getDefault().post(welfareIntentEvent);
                    break;
                //书架页
                case "xs://book_shelf":
                    EventBus.getDefault().post(new WelfareIntentEvent(4));
                    break;
                //用户签到
                case "xs://user_signin":
                    EventBus.getDefault().post(new WelfareIntentEvent(5));
                    break;
            }

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private View line;
        private TextView title;
        private TextView des;
        private TextView bt;
        private TextView reward;
        private LinearLayout llReadTime;
        private TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.v_line);
            title = itemView.findViewById(R.id.tv_title);
            des = itemView.findViewById(R.id.tv_des);
            bt = itemView.findViewById(R.id.tv_bt);
            reward = itemView.findViewById(R.id.tv_reward);
            llReadTime = itemView.findViewById(R.id.ll_read_time);
            time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Converts milliseconds to whole minutes and seconds and drops the leftover milliseconds. For
     * example, 125500 ms gives 125 s, shown as 2 minutes 5 seconds.
     */
    private void setTime(TextView time, long remain){

        //获取秒数
        long seconds = remain / 1000;
        //秒数除以60获取分钟
        long min = seconds / 60;
        //获取秒数
        long sec = seconds % 60;

        // Minutes are never rolled into hours: 3725000 ms shows as 62 minutes 5 seconds.
        time.setText( (int)min +"分" + (int)sec + "秒");

    }
}
