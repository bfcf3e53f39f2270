/*
 * Loads an agent's bank details and reports the parsed BankInfoBean through IGetBankInfoView's
 * bank-specific success and failure callbacks.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.BankInfoBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IGetBankInfoView;

import java.util.Map;

/**
 * 功能：获取银行信息
 */
public class GetBankInfoPresenter extends BasePresenter<IGetBankInfoView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        String json = jsonResult.getJsonString();
        BankInfoBean bankInfoBean = gson.fromJson(json, BankInfoBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onLoadBankInfoSuccess(bankInfoBean);
        } else {
            getBaseView().onLoadBankInfoFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // Only the AgentId entry is sent, as the whole POST body, and other map entries are
        // dropped. A map without AgentId passes null to post.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Agent/GetBankInfo"), parameters.get("AgentId"), true);
    }
}
