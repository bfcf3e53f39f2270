/*
 * City district list callbacks: success passes the loaded bean, and the second method takes a
 * start index and a message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.CityDistrictInfoBean;

public interface ICityDistrictInfoListView extends IBaseView{

    public void onLoadCityDistrictInfoListSuccess(CityDistrictInfoBean result);

    public void onLoadCityDistrictInfoList(int startIndex,String message);

}
