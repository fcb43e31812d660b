/*
 * Replacement of the unserved library SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
