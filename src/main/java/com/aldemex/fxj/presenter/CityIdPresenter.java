/*
 * Posts the caller's parameters to the city-detail endpoint and delivers the parsed CityIdBean to
 * the ICityIdView. BasePresenter drives the pair: request produces the JsonResult, and
 * onReqCompleted turns it into either onGetCityIdSuc or onFaile with the data-null code.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CityIdBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.ICityIdView;

import java.util.Map;

/**
 * 功能：获取城市详情
 */
public class CityIdPresenter extends BasePresenter<ICityIdView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        String json = jsonResult.getJsonString();
        // Parsing happens before the null check, so a null body reaches fromJson, and Gson returns
        // null for it. A malformed body throws out of this method rather than reaching onFaile.
        CityIdBean cityIdBean = gson.fromJson(json, CityIdBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onGetCityIdSuc(cityIdBean);
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("sys/city/detail"), parameters);
    }
}
