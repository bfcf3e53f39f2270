/*
 * Fetches a page of posters and passes the parsed PosterListBean to its PublicPreenterView through
 * getRequest. request sends a GET on poster/posterList with the caller's map, and onReqCompleted
 * maps the JsonResult either to the bean or to onFaile with a ReCode.
 */
package com.aldemex.fxj.poster.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.poster.bean.PosterListBean;
import com.aldemex.fxj.presenter.BasePresenter;
import com.aldemex.fxj.view.PublicPreenterView;

import java.util.Map;

@NBSInstrumented
public class PosterListPresenter extends BasePresenter<PublicPreenterView> {
    /**
     * 处理请求结果
     */
    @Override
    protected void onReqCompleted(JsonResult result) {
        // No JSON string means REQUELT_DATA_NULL, and a string that fails to parse means
        // REQUELT_DATA_ERROR.
        if (result.getJsonString() != null) {

            try {
                Gson gson = GsonUtil.buildGson();  //这里创建了一个gson实例
                String jsonString = result.getJsonString();  //这里就是刚刚得到的jsonstring
                //这里就是格式化后的数据
                PosterListBean posterListBean = !(gson instanceof Gson) ? gson.fromJson(jsonString, PosterListBean.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, PosterListBean.class);
                getBaseView().getRequest(posterListBean);
            } catch (Exception e) {
                e.printStackTrace();

                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
            }

        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }

    }

    /**
     * http 请求
     */
    @Override
    protected JsonResult request(Map<String, String> map) {
        // Unlike the category request, this one hands the caller's map to the GET call.
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("poster/posterList"), map);
    }
}
