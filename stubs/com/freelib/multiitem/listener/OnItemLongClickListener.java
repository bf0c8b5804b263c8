// Stand-in for MultiItem's OnItemLongClickListener (com.freelib.multiitem, not served).
package com.freelib.multiitem.listener;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public abstract class OnItemLongClickListener {
    protected abstract void onItemLongClick(BaseViewHolder holder);

    public boolean onLongClick(BaseViewHolder holder) {
        onItemLongClick(holder);
        return true;
    }
}
