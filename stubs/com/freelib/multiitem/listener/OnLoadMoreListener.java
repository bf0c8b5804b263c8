// Stand-in for MultiItem's OnLoadMoreListener (com.freelib.multiitem, not served).
package com.freelib.multiitem.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
