/*
 * Posts the parameter map to startup/getStartupInfoByCityId and delivers the parsed
 * HomeStartupBean through the view's getRequest2 callback. Both an absent body and a parse
 * exception are reported with the same code, 100, so the view gets the same failure call for
 * either case.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.HomeStartupBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.Map;

/**
 * 启动页信息
 *
 */
@NBSInstrumented
public class HomeStartupPreseter extends BasePresenter<PublicPreenterView3> {
    @Override
    protected void onReqCompleted(JsonResult result) {
        if (result.getJsonString() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                HomeStartupBean homeStartupBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), HomeStartupBean.class);
                // Delivered through getRequest2, not getRequest, which keeps this result on a
                // separate callback of PublicPreenterView3.
                getBaseView().getRequest2(homeStartupBean);
            } catch (Exception e) {
                e.printStackTrace();
                getBaseView().onFaile(100, null);
            }
        } else {
            getBaseView().onFaile(100, null);
        }

    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("startup/getStartupInfoByCityId"), map);
    }
}
