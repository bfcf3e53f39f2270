/*
 * Posts to Message/GetNotReadCount and hands the parsed MessangeBean to an IIndexView through
 * onGetMessageSuc. A missing body is reported as REQUELT_DATA_NULL, and a parsing exception is
 * reported as REQUELT_DATA_ERROR.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.MessangeBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IIndexView;

import java.util.Map;

@NBSInstrumented
public class MessageCountPresenter extends BasePresenter<IIndexView> {

    @Override
    protected void onReqCompleted(JsonResult result) {
        MessangeBean messangeBean;
        if (result.getJsonString() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                messangeBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), MessangeBean.class);
                getBaseView().onGetMessageSuc(messangeBean);
            } catch (Exception e) {
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR,null);
            }
        }else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL,null);
        }

    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        // The trailing true selects the three-argument post overload, as the login and item-list
        // requests also do.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Message/GetNotReadCount"), map,true);
    }
}
