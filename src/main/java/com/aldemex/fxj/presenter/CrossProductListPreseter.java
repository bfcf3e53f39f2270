/*
 * Posts to the cross-city product list endpoint and reports through the same
 * onGetCrossAndLocalCity callback and CrossAndLocalCityBean as CrossAndLocalPreseter. An
 * IIndexView therefore receives both lists through one method and must tell them apart itself.
 * Both the null check and the parse use getJsonString0().
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CrossAndLocalCityBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IIndexView;

import java.util.Map;

/**
 * 功能：首页交叉城市产品列表
 */
public class CrossProductListPreseter extends BasePresenter<IIndexView> {

    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        if (jsonResult.getJsonString0() != null) {

            try {
                Gson gson = GsonUtil.buildGson();
                String json = jsonResult.getJsonString0();
                CrossAndLocalCityBean crossAndLocalCityBean = gson.fromJson(json, CrossAndLocalCityBean.class);
                // Exceptions from the view callback are caught as well and turn into the
                // data-error report.
                getBaseView().onGetCrossAndLocalCity(crossAndLocalCityBean);
            } catch (Exception e) {
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, "1");
            }

        } else {
            // A null body is reported with the same data-error code and "1" argument as a parse
            // failure, not with the data-null code.
            getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, "1");
        }

    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("product/sharesCrossProductList"), parameters, true);
    }
}
