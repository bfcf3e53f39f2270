/*
 * Success callback that delivers a LoginBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.LoginBean;

public interface ILoginView extends IBaseView{
	public void onGetLoginDataSuc(LoginBean bean);
}
