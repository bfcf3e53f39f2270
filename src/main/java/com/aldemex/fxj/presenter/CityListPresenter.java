/*
 * Loads the full city list with an HTTP GET and hands the parsed CityListBean to ICityListView.
 * When the result carries no body, it reports onFaile with the data-null code.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CityListBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.ICityListView;

import java.util.Map;

/**
 * 功能：获取城市列表
 */
public class CityListPresenter extends BasePresenter<ICityListView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        // The bean is built from getJsonString0(), but success or failure is decided on
        // getJsonString() below. No try block surrounds this line, so a parse error throws from
        // here.
        String json = jsonResult.getJsonString0();
        CityListBean cityListBean = gson.fromJson(json, CityListBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onGetCityListDataSuc(cityListBean);
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // The parameters map is not used: the list is fetched from a fixed URL with no query
        // arguments.
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("sys/cities/list"));
    }
}
