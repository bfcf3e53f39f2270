/*
 * Records a forward by posting the parameter map to forward/saveItemForwardInfo and delivers the
 * parsed PublicBean0 through the view's getRequest2 callback. getJsonString0 is both the null
 * check and the parse input. A missing body yields REQUELT_DATA_NULL; a parse or callback
 * exception is printed and yields REQUELT_DATA_ERROR.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.Map;

/**
 * 推荐统计
 *
 */
@NBSInstrumented
public class RecommendCountPreseter extends BasePresenter<PublicPreenterView3> {
    private String id;
    @Override
    protected void onReqCompleted(JsonResult result) {
        PublicBean0 publicBean;
        if (result.getJsonString0() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                publicBean =  NBSGsonInstrumentation.fromJson(gson, result.getJsonString0(), PublicBean0.class);
                getBaseView().getRequest2(publicBean);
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
        // Posted without the trailing true argument that the login, item-list and message-count
        // requests pass.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("forward/saveItemForwardInfo"),map);
    }
}
