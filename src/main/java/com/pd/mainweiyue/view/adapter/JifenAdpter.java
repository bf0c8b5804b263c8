/*
 * Lists points log entries that addList appends, showing each entry's note, time and a type-based
 * amount line. Types 1 and 2 are points earned; types 4 and 5 are amounts spent, and the color is
 * chosen by a type threshold. Rows accumulate across addList calls, and each call rebinds the
 * whole list.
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
import com.pd.mainweiyue.model.JifenLogResult;

import java.util.ArrayList;
import java.util.List;

public class JifenAdpter extends RecyclerView.Adapter<JifenAdpter.ViewHolder> {

    private Context mContext;

    public JifenAdpter(Context context){
        mContext = context;
        list = new ArrayList<>();
    }

    private List<JifenLogResult.JiFenResult> list;

    @NonNull
    @Override
    public JifenAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jifen_record_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JifenAdpter.ViewHolder holder, int position) {
        final JifenLogResult.JiFenResult result = list.get(position);
        String numText = "";
        int type = result.getType();
        int jifen = result.getNum();
        // Types 1 and 2 are points earned by download and reading. Types 4 and 5 are amounts spent
        // on them. Any other type, including 3, leaves numText empty.
        switch (type){
            case 1:
                numText = "下载积分+"+jifen;
                break;
            case 2:
                numText = "阅读积分+"+jifen;
                break;
            case 4:
                numText = "下载消耗"+jifen+"元";
                break;
            case 5:
                numText = "阅读消耗"+jifen+"元";
                break;
        }
        holder.title.setText(result.getNote());
        holder.time.setText(result.getAdd_time());
        holder.num.setText(numText);
        // The color follows a threshold, not the cases above: any type 4 or greater gets the first
        // color, and everything below gets the second.
        if (type >= 4){
            holder.num.setTextColor(Color.parseColor("#288876"));

        } else {
            holder.num.setTextColor(Color.parseColor("#C0603E"));
        }

    }

    /**
     * Returns the entry type as the view type. onCreateViewHolder ignores it and inflates the same
     * layout, so its only effect is that recycled holders are reused within one type.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    public void addList(List<JifenLogResult.JiFenResult> results){
        // Appends to the rows already held and then rebinds every row, not just the new ones.
        list.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView num;
        private TextView time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            num = itemView.findViewById(R.id.tv_num);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
