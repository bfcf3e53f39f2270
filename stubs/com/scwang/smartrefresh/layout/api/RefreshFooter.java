// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter: the type of a footer view a creator returns
// (SmartRefreshLayout puts it below its content and shows the load-more state in it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
