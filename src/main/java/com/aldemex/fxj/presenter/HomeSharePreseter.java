/*
 * Fetches a record for one id from the ads/ endpoint and hands the parsed HomeShareBean to a
 * PublicPreenterView3. The id must be set through setId before request runs, because request
 * appends it to the URL. onReqCompleted then parses getJsonString0, reports REQUELT_DATA_NULL when
 * that body is absent and reports REQUELT_DATA_ERROR when parsing or the view callback throws.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.HomeShareBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.Map;

/**
 * 分享统计
 *
 */
@NBSInstrumented
public class HomeSharePreseter extends BasePresenter<PublicPreenterView3> {
    /**
     * Appended after the ads/ URL by request; string concatenation turns a null id into the text
     * null.
     */
    private String id;
    @Override
    protected void onReqCompleted(JsonResult result) {
        HomeShareBean homeShareBean;
        if (result.getJsonString0() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                homeShareBean =   NBSGsonInstrumentation.fromJson(gson, result.getJsonString0(), HomeShareBean.class);

                getBaseView().getRequest(homeShareBean);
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
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("ads/") + id, map);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
