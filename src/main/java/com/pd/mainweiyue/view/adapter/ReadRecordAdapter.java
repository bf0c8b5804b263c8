/*
 * Declares a RecyclerView adapter, with an empty holder type, that reports a fixed item count and
 * binds no data.
 */
package com.pd.mainweiyue.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ReadRecordAdapter extends RecyclerView.Adapter<ReadRecordAdapter.ReadRecordViewHolder> {


    @NonNull
    @Override
    public ReadRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ReadRecordViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is constant, so the list always reports ten rows whatever the data.
        return 10;
    }

    class ReadRecordViewHolder extends RecyclerView.ViewHolder {

        public ReadRecordViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
