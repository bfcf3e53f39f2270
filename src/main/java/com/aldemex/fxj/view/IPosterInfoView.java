/*
 * Success callback that delivers a DevAgentBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.DevAgentBean;

public interface IPosterInfoView  extends IBaseView{
    public void onGetPosterInfoDataSuc(DevAgentBean bean);
}
