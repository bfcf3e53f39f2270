/*
 * Success callback that delivers a CityIdBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.CityIdBean;

public interface ICityIdView extends IBaseView {
	public void onGetCityIdSuc(CityIdBean bean);
}
