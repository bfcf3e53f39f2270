/*
 * Callbacks a search screen implements to receive district data, a page of matching items, or a
 * failed item search.
 */
package com.aldemex.fxj.homepage.view;

import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.view.IBaseView;

public interface ISearchView extends IBaseView {
    void getCityDistrictInfos(CityDistrictInfoBean cityDiscribtionInfoBean);
    void getItemListInfos(ItemListBean itemListBean);
    void getItemListInfosFail(int code, String msg);
}
