/*
 * Inflates the read-record row layout for each string item without binding any data, so every row
 * looks the same.
 */
package com.pd.mainweiyue.view.holder;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;

public class ReadRecordHolderManager extends BaseViewHolderManager<String> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_read_record;
    }

    /**
     * Left empty: the item string is ignored and the layout is shown exactly as inflated.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, String s) {

    }
}
