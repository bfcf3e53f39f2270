// Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshFooterCreater (1.0.x spelling): builds the
// footer of every SmartRefreshLayout once it has its content.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
