// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener (1.0.x "Loadmore" spelling):
// told when the user pulls the content down (refresh) or up at its end (load more).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}
