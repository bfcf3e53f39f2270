/*
 * Requests popup information with a GET to pop/getCityIdPopInfo, passing the parameter map, and
 * converts the body into a PopupBean for the view's getRequest callback. A null body from
 * getJsonString is reported as REQUELT_DATA_NULL. Any exception while parsing or inside the view
 * callback is printed and reported as REQUELT_DATA_ERROR.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.PopupBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.Map;

/**
 * 首页弹窗信息
 *
 */
@NBSInstrumented
public class HomepopuPreseter extends BasePresenter<PublicPreenterView3> {
    @Override
    protected void onReqCompleted(JsonResult result) {
        PopupBean popupBean;
        if (result.getJsonString() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                popupBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), PopupBean.class);
                // The callback sits inside the try, so an exception thrown by the view's own
                // handler also ends in the REQUELT_DATA_ERROR branch.
                getBaseView().getRequest(popupBean);
            } catch (Exception e) {
                e.printStackTrace();
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
            }
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }

    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("pop/getCityIdPopInfo"), map);
    }
}
