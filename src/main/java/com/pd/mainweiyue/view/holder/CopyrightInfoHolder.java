package com.pd.mainweiyue.view.holder;

import android.widget.TextView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.CopyrightInfoBean;

public class CopyrightInfoHolder<T extends CopyrightInfoBean> extends BaseViewHolderManager<T> {
        @Override
        protected int getItemLayoutId() {
                return R.layout.adapter_copyright_info;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, T data) {
                // The text view is looked up from the item view, and the content string is shown
                // as it is.
                TextView content = getView(baseViewHolder.itemView, R.id.tvContent);
               content.setText(data.getContent());
        }
}
