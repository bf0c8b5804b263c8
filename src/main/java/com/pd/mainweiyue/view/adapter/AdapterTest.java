/*
 * Fills a RecyclerView with fifty rows inflated from the book_category_item layout. Rows get no
 * data in onBindViewHolder, so every row shows only what the layout itself defines.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;

public class AdapterTest extends RecyclerView.Adapter<AdapterTest.TestHolder> {

    Context mContext;
    public AdapterTest(Context context){
        mContext = context;
    }

    @NonNull
    @Override
    public TestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_category_item,parent,false);
        return new TestHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and ignores any data, so the list always has exactly fifty rows.
        return 50;
    }

    @Override
    public void onBindViewHolder(@NonNull TestHolder holder, int position) {

    }

    class TestHolder extends RecyclerView.ViewHolder{

        public TestHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
