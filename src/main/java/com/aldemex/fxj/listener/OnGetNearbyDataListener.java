/*
 * Single callback that receives the fetched NearbyDataBean on success.
 */
package com.aldemex.fxj.listener;

import com.aldemex.fxj.bean.NearbyDataBean;

/**
 * Description: 周边数据获取成功的回调
 */

public interface OnGetNearbyDataListener {
    void getNearbyDataSuc(NearbyDataBean data);
}
