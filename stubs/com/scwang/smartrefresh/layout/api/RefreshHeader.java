// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader: the type of a header view a creator returns
// (SmartRefreshLayout puts it above its content and shows the pull / refresh state in it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
