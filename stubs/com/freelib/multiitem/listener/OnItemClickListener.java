// Stand-in for MultiItem's OnItemClickListener (com.freelib.multiitem, not served).
package com.freelib.multiitem.listener;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public interface OnItemClickListener {
    void onItemClick(BaseViewHolder holder);
}
