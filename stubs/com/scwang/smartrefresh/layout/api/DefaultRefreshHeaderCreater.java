// Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshHeaderCreater (1.0.x spelling): builds the
// header of every SmartRefreshLayout once it has its content.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
