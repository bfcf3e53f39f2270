/*
 * Reports a poster share to the server and passes the parsed SharingSuccessBean back to its view.
 * request posts the caller's map to poster/mark, and onReqCompleted delivers the bean through
 * getRequest2, keeping it apart from the getRequest callback that the category presenter uses on
 * the same view type.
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
import com.aldemex.fxj.poster.bean.SharingSuccessBean;
import com.aldemex.fxj.presenter.BasePresenter;
import com.aldemex.fxj.view.PublicPreenterView2;

import java.util.Map;

@NBSInstrumented
public class PosterSharePresenter extends BasePresenter<PublicPreenterView2> {
    /**
     * 处理请求结果
     */
    @Override
    protected void onReqCompleted(JsonResult result) {
        // The failure codes match the other presenters: REQUELT_DATA_NULL when there is no body
        // text, and REQUELT_DATA_ERROR for any exception inside the try.
        if (result.getJsonString() != null) {

            try {
                Gson gson = GsonUtil.buildGson();  //这里创建了一个gson实例
                String jsonString = result.getJsonString();  //这里就是刚刚得到的jsonstring
                //这里就是格式化后的数据
                SharingSuccessBean sharingSuccessBean = !(gson instanceof Gson) ? gson.fromJson(jsonString, SharingSuccessBean.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, SharingSuccessBean.class);
                getBaseView().getRequest2(sharingSuccessBean);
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
        // The map and a true flag are passed to HTTPClientUtil.post as they are.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("poster/mark"), map, true);
    }
}
