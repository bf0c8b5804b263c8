/*
 * Draws a horizontal strip of `size` step cells for new-user tasks, sized so that together they
 * fill the screen width less 60dp. The first cell uses its own label view, middle cells show their
 * index, and the last cell shows an image that calls the listener's onReward when tapped.
 * taskFinishNum sets the backgrounds: earlier cells turn gray, the cell at that index is
 * highlighted, and a finished last cell swaps to its finish image. getItemViewType returns the
 * position, so each position has its own view type and a holder is only rebound to the position it
 * was made for.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.ScreenUtils;

public class NewUserTaskTitleAdapter extends RecyclerView.Adapter<NewUserTaskTitleAdapter.ViewHolder> {
    private static final String TAG = "NewUserTaskTitleAdapter";
    private Context mContext;
    private int size;//多少个格子
    /**
     * Count of finished tasks; the cell whose index equals it is the current one, and zero leaves
     * every background as the layout defines it.
     */
    private int taskFinishNum;
    private OpenNewTaskListener mListener;

    public NewUserTaskTitleAdapter(Context context, int size, int taskFinishNum) {
        this.mContext = context;
        this.size = size;
        this.taskFinishNum = taskFinishNum;
        Log.e(TAG, "NewUserTaskTitleAdapter: " + size);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_task_title_comment_layout, parent, false);
        // Integer division spreads the width evenly and drops any remainder. For example, a 1080px
        // screen where 60dp is 180px, with size 5, gives (1080 - 180) / 5 = 180px per cell. No
        // holder is created when size is zero, since getItemCount then returns zero.
        v.getLayoutParams().width = ((ScreenUtils.getDisplayMetrics().widthPixels) - ScreenUtils.dpToPx(60)) / size;
        return new ViewHolder(v);
    }

    public void setListener(OpenNewTaskListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Log.e(TAG, "NewUserTaskTitleAdapter: " + position);
        // The first check wins, so with size 1 the single cell shows step0 and never the last-cell
        // image.
        if (position == 0) {
            holder.step0.setVisibility(View.VISIBLE);
            holder.step.setVisibility(View.INVISIBLE);
            holder.fl_last.setVisibility(View.INVISIBLE);
            holder.step.setText("" + position);
        } else if (position == size - 1) {
            holder.step.setVisibility(View.INVISIBLE);
            holder.step0.setVisibility(View.INVISIBLE);
            holder.fl_last.setVisibility(View.VISIBLE);
            holder.last.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.img_task_last).into(holder.iv_last);
            holder.last.setText("" + position);
        } else {
            holder.step.setVisibility(View.VISIBLE);
            holder.step0.setVisibility(View.INVISIBLE);
            holder.fl_last.setVisibility(View.INVISIBLE);
            holder.step.setText("" + position);
        }
        // Example: taskFinishNum 3 with size 5 grays cells 0 to 2, highlights cell 3, and gives
        // cell 4 the default background on its hidden step label.
        if (taskFinishNum != 0) {
            if (taskFinishNum > position) {
                holder.step.setBackgroundResource(R.drawable.bg_task_gray);
                holder.step0.setBackgroundResource(R.drawable.bg_task_gray);
            } else if (taskFinishNum == position) {
                holder.step.setBackgroundResource(R.drawable.bg_task_title_first);
            } else {
                holder.step.setBackgroundResource(R.drawable.bg_task_comment);
            }
        }
        // Because a nonzero count is required, cell 0 is never marked as current. When the current
        // cell is the last one, its label is removed from layout and the image shows the finished
        // state.
        if (position == taskFinishNum && taskFinishNum != 0) {
            if (position == size - 1) {
                Glide.with(mContext).load(R.mipmap.img_task_last_finish).into(holder.iv_last);
                holder.last.setVisibility(View.GONE);
            } else {
                holder.step.setBackgroundResource(R.drawable.bg_task_title_first);
            }
        }
        // Only the last cell's image is clickable, and a tap does nothing until setListener has
        // supplied a listener.
        if (position == size - 1) {
            holder.iv_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onReward();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        Log.e(TAG, "getItemCount: " + size);
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView step0;
        TextView step;
        ImageView iv_last;
        FrameLayout fl_last;
        TextView last;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            step0 = itemView.findViewById(R.id.tv_step0);
            step = itemView.findViewById(R.id.tv_step_com);
            last = itemView.findViewById(R.id.tv_step_last);
            fl_last = itemView.findViewById(R.id.fl_last);
            iv_last = itemView.findViewById(R.id.iv_last);
        }
    }

    public interface OpenNewTaskListener {
        void onReward();
    }
}
