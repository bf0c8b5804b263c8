/*
 * Shows a list of sign-in record times. The list starts empty, and addList appends each page of
 * records and then redraws the whole list.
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
import com.pd.mainweiyue.model.SignRecordResult;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.ViewHolder> {
    private Context mContext;
    List<SignRecordResult.SignRecord> list;

    /**
     * The backing list is created here, so getItemCount returns zero until addList is called.
     */
    public SignAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_sign_record_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows only the sign-in time string of its record.
        SignRecordResult.SignRecord sr = list.get(position);
        holder.time.setText(sr.getSignin_time());
    }

    /**
     * Appends without removing duplicates, so repeated calls accumulate records.
     * notifyDataSetChanged then rebinds every row. A null argument throws NullPointerException
     * from ArrayList.addAll.
     */
    public void addList(List<SignRecordResult.SignRecord> ll) {
        list.addAll(ll);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
