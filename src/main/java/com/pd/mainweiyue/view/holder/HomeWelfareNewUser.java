/*
 * Binds one task-group card: a vertical list of its tasks, and, for groups whose title contains a
 * fixed marker string, a header with a completion progress bar and a horizontal strip of step
 * markers. The group's task list feeds both the content adapter and the completed-task count, so
 * the count, the percentage and the strip all come from the same data. The listener given at
 * construction is handed to each title-strip adapter this manager creates.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.view.adapter.NewUserTaskAdapter;
import com.pd.mainweiyue.view.adapter.NewUserTaskTitleAdapter;

import java.util.List;

public class HomeWelfareNewUser extends BaseViewHolderManager<HomeTaskResult.TaskCenterInfo.UserTask> {
    /**
     * Replaced on every bind that builds a title strip, so it always refers to the strip of the
     * most recently bound card, not one per row.
     */
    private NewUserTaskTitleAdapter mTitleAdapter;
    private NewUserTaskAdapter mContentAdapter;
    private Context mContext;
    /**
     * Not used directly here; it is attached to each new title adapter so taps on the strip reach
     * the caller.
     */
    private NewUserTaskTitleAdapter.OpenNewTaskListener mListener;


    public HomeWelfareNewUser(Context context, NewUserTaskTitleAdapter.OpenNewTaskListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_welfare_new_user_layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, HomeTaskResult.TaskCenterInfo.UserTask bean) {
        // The same list drives the content rows, the progress count and the size of the title
        // strip.
        List<HomeTaskResult.TaskCenterInfo.UserTask.TaskInfo> list = bean.getList();
        String title = bean.getTitle();
        TextView mTvName = getView(holder, R.id.tv_name);
        FrameLayout flTop = getView(holder, R.id.ll_new_top);
        View line = getView(holder, R.id.line);

        RecyclerView mRvTitle = getView(holder, R.id.tv_title);
        RecyclerView mRvContent = getView(holder, R.id.rv_content);

        // A fresh layout manager and adapter are set on every bind, so a recycled view never keeps
        // the previous card's tasks.
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(mContext);
        contentLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvContent.setLayoutManager(contentLayoutManager);
        mContentAdapter = new NewUserTaskAdapter(mContext, list);
        mRvContent.setAdapter(mContentAdapter);
        mContentAdapter.notifyDataSetChanged();


        mTvName.setText(title);
        // Only titles containing this literal marker get the header, the progress bar and the
        // strip; any other title hides the header and shows the divider line instead.
        if (title.contains("新手")) {
            flTop.setVisibility(View.VISIBLE);
            line.setVisibility(View.INVISIBLE);

            //计算进度
            int completeNum = 0;
            // A task counts as complete only when its status equals 1; every other status value
            // counts as not done.
            for (HomeTaskResult.TaskCenterInfo.UserTask.TaskInfo taskInfo : list) {
                if (taskInfo.getStatus() == 1)
                    completeNum += 1;
            }

            // Integer percentage that truncates: 3 of 5 complete gives 3*100/5 = 60, and 2 of 3
            // gives 66. The empty check avoids dividing by zero.
            int progress = list.isEmpty() ? 0 : completeNum * 100 / list.size();
            ProgressBar mProgress = getView(holder, R.id.progress);
            mProgress.setProgress(progress);


            LinearLayoutManager titleLayoutManager = new LinearLayoutManager(mContext);
            titleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // With two or fewer tasks no strip adapter is set, so the title RecyclerView keeps
            // whatever adapter it already had.
            if (list.size() > 2) {
                // The strip gets one more cell than there are tasks, so 5 tasks give 6 cells, and
                // it is told how many are complete.
                mTitleAdapter = new NewUserTaskTitleAdapter(mContext, list.size() + 1, completeNum);
                mTitleAdapter.setListener(mListener);
                mRvTitle.setLayoutManager(titleLayoutManager);
                mRvTitle.setAdapter(mTitleAdapter);
                mTitleAdapter.notifyDataSetChanged();
            }

        } else {
            // GONE rather than INVISIBLE, so the header takes no space in non-marker cards.
            flTop.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        }


    }
}
