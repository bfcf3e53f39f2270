/*
 * Fetches an upload configuration with a GET to upload/ossConfig and returns it as an OSSTokenBean
 * to an IOSSView. The map's tag entry travels with the request. request stores it on the
 * JsonResult, and onReqCompleted copies it onto the bean, so the view gets back the tag it passed
 * in.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.OSSTokenBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.IOSSView;

import java.util.Map;

@NBSInstrumented
public class OSSPresenter extends BasePresenter<IOSSView> {

    @Override
    protected void onReqCompleted(JsonResult result) {

        if (result.getJsonString() != null) {
            Gson gson = GsonUtil.buildGson();
            OSSTokenBean resultBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString0(), OSSTokenBean.class);
            resultBean.setTag(result.getTag());
            getBaseView().getStsTokenSuccess(resultBean);
        } else {
            // The failure callback passes only the server message taken from responseState.
            getBaseView().getStsTokenFaile(result.responseState.getMsg());
        }

    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        JsonResult jsonResult = HTTPClientUtil.getInstance().get(HttpConstant.getUrl("upload/ossConfig"), map);
        jsonResult.setTag(map.get("tag"));
        return jsonResult;
    }
}
