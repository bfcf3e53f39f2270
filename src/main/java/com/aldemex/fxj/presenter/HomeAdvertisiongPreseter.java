/*
 * Fetches the home page banner list by POST and hands the parsed HomeAdVertisingBean to the
 * IIndexView through onGetHomeAdver. Parsing is guarded: a bad body becomes onFaile with the
 * data-error code, and a missing body becomes onFaile with the data-null code.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.HomeAdVertisingBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IIndexView;

import java.util.Map;

/**
 * 功能：首页广告
 */
public class HomeAdvertisiongPreseter extends BasePresenter<IIndexView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        if (jsonResult.getJsonString0() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                String json = jsonResult.getJsonString0();
                HomeAdVertisingBean homeAdVertisingBean = gson.fromJson(json, HomeAdVertisingBean.class);
                getBaseView().onGetHomeAdver(homeAdVertisingBean);
            } catch (Exception e) {
                // The stack trace is printed before the view is told, which keeps the cause in the
                // log.
                e.printStackTrace();
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
            }
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // This POST passes no third argument, unlike the product-list requests that report to the
        // same view.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("banner/queryBannerList"), parameters);
    }
}
