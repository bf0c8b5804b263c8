/*
 * Renders withdrawal amount options as selectable tiles and reports the chosen one to a
 * CashClickListener. addList swaps in new data and rebinds everything. Each bind sizes the tile,
 * fills the price and condition text, and records the holder in mMap so a click can clear every
 * known tile before highlighting its own. clickPosition holds the single selection. While it is
 * -1, the tile being bound clicks itself, so the first bind selects an item and notifies the
 * listener without any user input.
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
import com.pd.mainweiyue.model.WithdrawalConfigResult;
import com.pd.mainweiyue.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashAdapter extends RecyclerView.Adapter<CashAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Index of the selected tile, or -1 before any selection. It is read during bind to pick the
     * checked or unchecked background.
     */
    private int clickPosition = -1 ;
    /**
     * Holders keyed by the position they were last bound to. The click handler walks the values to
     * reset every highlight.
     */
    private HashMap<Integer,ViewHolder> mMap;

    /**
     * Replaced by reference, not copied, in addList.
     */
    private List<WithdrawalConfigResult.WithdrawalConfig.ConfigInfo> list = new ArrayList<>() ;

    public CashAdapter(Context context) {
        mContext = context;
        mMap = new HashMap<>();
    }
    private CashClickListener mListener;

    public void setListener(CashClickListener listener) {
        mListener = listener;
    }


    @NonNull
    @Override
    public CashAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cash_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CashAdapter.ViewHolder holder, int position) {
        final WithdrawalConfigResult.WithdrawalConfig.ConfigInfo configInfo = list.get(position);
        if (list.size() != 0){
            // 在此判断，如果是第三种样式的数据，就要红包铺满屏幕，其它无所谓
            if (list.size() != 3){
                // Any count other than 3 uses a fixed 100 dp tile width.
                holder.itemView.getLayoutParams().width = ScreenUtils.dpToPx(100);
            } else {
                //来判断，屏幕总宽度，平均分为3份
                int width = ScreenUtils.getDisplayMetrics().widthPixels;
                // Example: on a 1080 px screen where 90 dp is 270 px, each of the 3 tiles is (1080
                // - 270) / 3 = 270 px wide.
                int itemWidth = (width - ScreenUtils.dpToPx(90)) / list.size();
                holder.itemView.getLayoutParams().width = itemWidth;
            }
        }

        holder.num.setText(configInfo.getPrice());
        // A condition of 0 shows the no-limit label. Any other value shows the number of
        // consecutive sign-in days required.
        if (configInfo.getCondition() == 0){
            holder.tip.setText("无限制");
        } else {
            holder.tip.setText("连续签到"+configInfo.getCondition()+"天");
        }

        mMap.put(position,holder);
        holder.itemView.setBackgroundResource(position == clickPosition ? R.drawable.bg_tixian_bt_check : R.drawable.bg_tixian_bt_uncheck);
        // The lambda captures this bind's position and configInfo, so a click reports the item as
        // it was when bound.
        holder.itemView.setOnClickListener(view -> {
            for (ViewHolder viewHolder : mMap.values()){
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_tixian_bt_uncheck);
            }
            clickPosition = position;
            // The holder is looked up in mMap, which was filled for this position just above in
            // the same bind.
            mMap.get(position).itemView.setBackgroundResource(R.drawable.bg_tixian_bt_check);

            if (mListener != null){
                mListener.onSelected(configInfo);
            }
        });
        // With no selection yet, the click handler runs immediately. That sets clickPosition, so
        // later binds skip this step.
        if (clickPosition == -1){
            holder.itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addList(List<WithdrawalConfigResult.WithdrawalConfig.ConfigInfo> infoList){
        list = infoList;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView num;
        private TextView tip;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            tip = itemView.findViewById(R.id.tip);
        }
    }


    public interface CashClickListener{
        void onSelected(WithdrawalConfigResult.WithdrawalConfig.ConfigInfo info);
    }
}
