/*
 * Loads an agent's identity-card information by posting the agent id and reports the parsed
 * IdentityInfoBean to IGetIdentityInfoView.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.IdentityInfoBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IGetIdentityInfoView;

import java.util.Map;

/**
 * 功能：获取身份证信息
 */
public class GetIdentityInfoPresenter extends BasePresenter<IGetIdentityInfoView> {

    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        String json = jsonResult.getJsonString();
        // Gson yields null for a null body, but that bean is never delivered because the null
        // branch below is taken instead.
        IdentityInfoBean identityInfoBean = gson.fromJson(json, IdentityInfoBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onLoadIdentityInfoSuccess(identityInfoBean);
        } else {
            getBaseView().onLoadIdentityInfoFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // The body has the same shape as the bank-info request: only the AgentId value from
        // parameters is posted, so the caller must put that key in the map.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Agent/GetIdNumber"), parameters.get("AgentId"), true);
    }
}
