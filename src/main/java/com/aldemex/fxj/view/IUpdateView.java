/*
 * Success callback that delivers an UpdateBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.UpdateBean;

public interface IUpdateView extends IBaseView{
	public void onGetUpdateInfoSuc(UpdateBean bean);
}
