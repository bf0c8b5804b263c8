/*
 * Shows recent search terms as tappable rows and passes each tapped term to a listener registered
 * through setOnItemViewClick. Binding only sets the row text and its click handler; the listener
 * is read when a tap happens, not when the row is bound.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.RecentSearchHistory;
import com.pd.mainweiyue.util.LogUtils;

import java.util.List;

public class SearchHistoryHolder<T extends RecentSearchHistory> extends BaseViewHolderManager<T> {

    Context mContext;
    List<RecentSearchHistory> list;
    SearchHistoryHolder.onItemClick itemClick;
    public SearchHistoryHolder(Context mContext){
        this.mContext=mContext;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_history;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T item) {
        // Logs each term as it is bound, once per bind.
        LogUtils.e("T list:"+item.getName());
        TextView textView= getView(holder,R.id.tv_history);
        textView.setText(item.getName());
        // The handler captures the item from this bind, so after recycling a tap reports the term
        // the row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener has no null check, so setOnItemViewClick must be called before any
                // row can be tapped.
                itemClick.onItemViewClick(v,item.getName());
            }
        });

    }

    /**
     * Receives the clicked view and the search term, for example so that the term can be filled in
     * and searched again.
     */
    public interface onItemClick{
        void onItemViewClick(View v,String name);
    }
    /**
     * Replaces any earlier listener; it applies to all rows, including those already bound.
     */
    public void setOnItemViewClick(SearchHistoryHolder.onItemClick itemClick){
        this.itemClick=itemClick;
    }
}
