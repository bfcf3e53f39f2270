/*
 * Registration success callback, which reuses LoginBean as its result type; errors use onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.LoginBean;

public interface IRegistView extends IBaseView{
	public void onGetRegistDataSuc(LoginBean bean);
}
