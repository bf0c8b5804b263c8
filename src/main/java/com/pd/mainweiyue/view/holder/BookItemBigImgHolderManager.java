/*
 * Holder manager for BookBean items that reports layout id 0 and whose bind step is empty, so no
 * field of an item reaches any view.
 */
package com.pd.mainweiyue.view.holder;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.page.greendao.bean.BookBean;

public class BookItemBigImgHolderManager<T extends BookBean> extends BaseViewHolderManager<T> {
    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T data) {

    }
}
