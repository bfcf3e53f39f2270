/*
 * Fetches the poster category list and hands the parsed result to its view. request issues a GET
 * on the poster/classifyList path, and onReqCompleted turns the returned JsonResult either into a
 * GeneratingPosterBean passed to getRequest or into an onFaile call with a ReCode.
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
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.presenter.BasePresenter;
import com.aldemex.fxj.view.PublicPreenterView2;

import java.util.Map;

@NBSInstrumented
public class GeneratingPosterPresenter extends BasePresenter<PublicPreenterView2> {
    /**
     * 处理请求结果
     */
    @Override
    protected void onReqCompleted(JsonResult result) {
        // A missing JSON string is reported as REQUELT_DATA_NULL, kept apart from parse failures.
        if (result.getJsonString() != null) {

            try {
                Gson gson = GsonUtil.buildGson();  //这里创建了一个gson实例
                String jsonString = result.getJsonString();  //这里就是刚刚得到的jsonstring
                //这里就是格式化后的数据
                GeneratingPosterBean generatingPosterBean = !(gson instanceof Gson) ? gson.fromJson(jsonString, GeneratingPosterBean.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, GeneratingPosterBean.class);
                getBaseView().getRequest(generatingPosterBean);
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
        // The map argument is not sent, so the GET carries only the URL.
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("poster/classifyList"));
    }
}
