/*
 * Posts the caller's filters to the customer list endpoint and passes the parsed CustomerListBean
 * to ICustomerListView. It uses the view's list-specific success and failure callbacks rather than
 * onFaile.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CustomerListBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.ICustomerListView;

import java.util.Map;

/**
 * 功能：客户列表
 */
public class CustomerListListPresenter extends BasePresenter<ICustomerListView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        // This is parsed from getJsonString0() with no try block, and the success branch is then
        // chosen on getJsonString().
        String json = jsonResult.getJsonString0();
        CustomerListBean customerListBean = gson.fromJson(json, CustomerListBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onLoadCustomerListSuccess(customerListBean);
        } else {
            // The failure message is read from jsonResult.responseState, so that field must be set
            // whenever the body is null.
            getBaseView().onLoadCustomerListFail(ReCode.REQUELT_DATA_NULL, jsonResult.responseState.getMsg());
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("customer/toker/listConstomer"), parameters, true);
    }
}
