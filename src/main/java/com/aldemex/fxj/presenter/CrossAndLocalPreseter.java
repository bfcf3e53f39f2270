/*
 * Requests the home page's local and cross-city product list by POST and gives the parsed
 * CrossAndLocalCityBean to the IIndexView through onGetCrossAndLocalCity. Parsing and delivery sit
 * inside a try block, so a null body and any exception both end in onFaile.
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
 * 功能：首页本地跟交叉城市
 */
public class CrossAndLocalPreseter extends BasePresenter<IIndexView> {

    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        if (jsonResult.getJsonString() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                String json = jsonResult.getJsonString();
                CrossAndLocalCityBean crossAndLocalCityBean = gson.fromJson(json, CrossAndLocalCityBean.class);
                // An exception thrown by the view's own callback is also caught here and reported
                // as a data error.
                getBaseView().onGetCrossAndLocalCity(crossAndLocalCityBean);
            } catch (Exception e) {
                // The view receives the data-error code with "1" as the second argument, and the
                // null branch below sends the same pair, so the two cases look alike to the view.
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, "1");
            }

        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, "1");
        }

    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("product/sharesProductList"), parameters, true);
    }
}
