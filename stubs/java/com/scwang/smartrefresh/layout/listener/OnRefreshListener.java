// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): only the calls this project makes.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
