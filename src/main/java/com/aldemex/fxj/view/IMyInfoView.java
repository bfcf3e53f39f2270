/*
 * Callback that receives a MyInfoResultBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.MyInfoResultBean;

public interface IMyInfoView extends IBaseView{
	public void getMyAboutInfo(MyInfoResultBean bean);
}
