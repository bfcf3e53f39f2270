/*
 * Three separate success callbacks, one each for HomeAdVertisingBean, MessangeBean and
 * CrossAndLocalCityBean results, and all failures share the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.CrossAndLocalCityBean;
import com.aldemex.fxj.bean.HomeAdVertisingBean;
import com.aldemex.fxj.bean.MessangeBean;

public interface IIndexView extends IBaseView{
    public void onGetHomeAdver(HomeAdVertisingBean bean);
    public void onGetMessageSuc(MessangeBean bean);
    public void onGetCrossAndLocalCity(CrossAndLocalCityBean bean);
}
