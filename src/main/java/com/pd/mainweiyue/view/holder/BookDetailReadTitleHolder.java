/*
 * Shows the adapter_book_detail_title layout as a fixed row whose bind sets nothing.
 */
package com.pd.mainweiyue.view.holder;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookDetailTitleBean;

public class BookDetailReadTitleHolder<T extends BookDetailTitleBean> extends BaseViewHolderManager<T> {


    public BookDetailReadTitleHolder() {
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_book_detail_title;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T bean) {
    }
}
