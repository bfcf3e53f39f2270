/*
 * Posts to the FAQ detail endpoint and delivers the answer to IFQAView as a StringBean. When there
 * is no body, it reports the data-null code through onFaile.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.StringBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IFQAView;

import java.util.Map;

/**
 * 功能：FQA详情
 */
public class FqaPresenter extends BasePresenter<IFQAView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        String json = jsonResult.getJsonString();
        // This is parsed before the null check and outside any try block, so malformed JSON throws
        // from this method.
        StringBean stringBean = gson.fromJson(json, StringBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onGetFqaDataSuc(stringBean);
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("About/GetFqa"), parameters, true);
    }
}
