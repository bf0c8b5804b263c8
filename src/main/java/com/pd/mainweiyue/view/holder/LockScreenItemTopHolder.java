/*
 * Binds the lock-screen header row: the time, date and weekday strings are copied from the data
 * object into three text views. The root layout is stretched to the app width measured once at
 * construction, so this header always spans the screen.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.LockScreenTopData;
import com.pd.mainweiyue.util.ScreenUtils;

public class LockScreenItemTopHolder<T extends LockScreenTopData> extends BaseViewHolderManager<T> {

    private Context mContext;
    private int widthPixels;

    /**
     * Reads the app width once, so a width change later in the holder's life is not reflected in
     * the rows.
     */
    public LockScreenItemTopHolder() {
        this.widthPixels = ScreenUtils.getAppSize()[0] ;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_lock_screen_top_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T bean) {
        ConstraintLayout parent = getView(holder, R.id.parent);
        // Sets the width on the existing layout params instead of relying on the XML width.
        parent.getLayoutParams().width=widthPixels;
        TextView tvTime = getView(holder, R.id.tvTime);
        TextView tvDate = getView(holder, R.id.tvDate);
        TextView tvWeek = getView(holder, R.id.tvWeek);

        tvTime.setText(bean.getTime());
        tvDate.setText(bean.getDate());
        tvWeek.setText(bean.getWeek());


    }
}
