/*
 * Success callback that delivers a CityListBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.CityListBean;

public interface ICityListView extends IBaseView{
	public void onGetCityListDataSuc(CityListBean bean);
}
