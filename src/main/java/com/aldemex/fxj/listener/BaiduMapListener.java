/*
 * Callback interface taking the clicked marker's row bean, plus a no-argument recentre request.
 */
package com.aldemex.fxj.listener;

import com.aldemex.fxj.bean.ItemListBean;

/**
 * BaiduMap每个项目item的监听
 */

public interface BaiduMapListener {
    void onMarkClick(ItemListBean.RowsBean bean);
    void movePoiToCenterPt();
}
