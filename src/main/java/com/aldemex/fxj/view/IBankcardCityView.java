/*
 * Success callback that delivers a BankcardCityBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.BankcardCityBean;

public interface IBankcardCityView extends IBaseView {
	public void onGetIBankcardCityViewDataSuc(BankcardCityBean bean);
}
