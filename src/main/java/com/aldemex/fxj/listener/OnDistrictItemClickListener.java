/*
 * Single callback receiving an int check state, the district item and a description string.
 */
package com.aldemex.fxj.listener;

import com.aldemex.fxj.bean.CityDistrictInfoBean;

/**
 * 区域列表行事件监听器
 */

public interface OnDistrictItemClickListener {
    void OnDistrictItemClick(int isChecked, CityDistrictInfoBean.CityAreaDistrictInfo item, String desc);
}
