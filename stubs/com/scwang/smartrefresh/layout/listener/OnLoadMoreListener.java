// Stand-in for SmartRefreshLayout 1.x OnLoadMoreListener (com.scwang.smartrefresh, 1.x not served).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull SmartRefreshLayout refreshLayout);
}
