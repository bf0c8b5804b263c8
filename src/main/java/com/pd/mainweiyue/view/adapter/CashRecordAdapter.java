/*
 * Lists cash withdrawal applications, one row per CashRecord, each showing a channel title, apply
 * time, amount and status label. The list starts empty, so getItemCount is 0 until addList runs.
 * Each addList call appends to the existing rows and then rebinds all of them, so successive pages
 * of records accumulate.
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
import com.pd.mainweiyue.model.CashRecordResult;

import java.util.ArrayList;
import java.util.List;

public class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.ViewHolder> {
    private Context mContext;

    public CashRecordAdapter(Context context){
        mContext = context;
        list = new ArrayList<>();
    }
    List<CashRecordResult.CashRecord> list;
    @NonNull
    @Override
    public CashRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cash_apply_record_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CashRecordAdapter.ViewHolder holder, int position) {
        final CashRecordResult.CashRecord cashRecord = list.get(position);
        // Type 1 is shown as a withdrawal to the WeChat wallet. Every other type, not only 2,
        // falls through to the Alipay title.
        String title = cashRecord.getType() == 1 ? "余额提现到微信钱包" : "余额提现到支付宝";
        holder.title.setText(title);
        holder.time.setText(cashRecord.getApplyTime());
        holder.num.setText(cashRecord.getAmount());
        // Statuses 0, 1 and 2 map to applied, paid and rejected. Any other value keeps this empty
        // string, so a recycled row shows no status rather than the previous row's label.
        String desc = "";

            switch (cashRecord.getStatus()){
                case 0:
                    desc = "已申请";
                    break;
                case 1:
                    desc = "已打款";
                    break;
                case 2:
                    desc = "驳回";
                    break;
            }

        holder.status.setText(desc);
    }

    public void addList(List<CashRecordResult.CashRecord> info){
        // Appends rather than replaces; addAll copies the given elements into this adapter's own
        // list.
        list.addAll(info);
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
        private TextView status;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            num = itemView.findViewById(R.id.tv_num);
            time = itemView.findViewById(R.id.tv_time);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
