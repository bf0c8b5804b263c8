/*
 * Binds the daily treasure task row by filling a vertical nested RecyclerView with a
 * BoxTaskAdapter built from the bean's list. The click listener given to setListener is handed to
 * each new adapter at bind time, so it must be set before the row is bound to reach that adapter.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.TresureUserInfo;
import com.pd.mainweiyue.view.adapter.BoxTaskAdapter;

public class HomeWelfareDailyItemHolder extends BaseViewHolderManager<TresureUserInfo>{

    private Context mContext;
    /**
     * Replaced on every bind, so it points to the adapter of the last bound row.
     */
    private BoxTaskAdapter mAdapter;
    private BoxTaskAdapter.BoxItemClickListener mListener;

    public HomeWelfareDailyItemHolder(Context ctx){
        super();
        this.mContext = ctx;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_welfare_treasure_layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, TresureUserInfo data) {
        RecyclerView rvContent = getView(baseViewHolder,R.id.rv_content);
        // Each bind creates a new layout manager and adapter instead of reusing them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        mAdapter = new BoxTaskAdapter(mContext,data.getList());
        mAdapter.setListener(mListener);
        rvContent.setAdapter(mAdapter);
    }

    public void setListener(BoxTaskAdapter.BoxItemClickListener listener){
        this.mListener = listener;
    }
}
