/*
 * Fetches the logged-in user's customer counts by status and reports the parsed
 * CustomerStatusListBean to ICustomerStatusListView. The request does not use its parameters and
 * sends only the stored user id, so a user must already have been saved through UserInfoUtil.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CustomerStatusListBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ICustomerStatusListView;

import java.util.Map;

/**
 * 功能：客户状态统计
 */
public class CustomerStatusListPresenter extends BasePresenter<ICustomerStatusListView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        String json = jsonResult.getJsonString();
        CustomerStatusListBean customerStatusListBean = gson.fromJson(json, CustomerStatusListBean.class);
        if (jsonResult.getJsonString() != null) {
            getBaseView().onLoadCustomerStatusListSuccess(customerStatusListBean);
        } else {
            // As with the customer list, the error message comes from responseState, which must be
            // non-null on this path.
            getBaseView().onLoadCustomerStatusListFail(ReCode.REQUELT_DATA_NULL, jsonResult.responseState.getMsg());
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // The id is read from stored user info at request time and posted as the body itself
        // rather than as a map.
        String id = UserInfoUtil.getUserInfoByKey("USERINFO_Id");
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Customer/getMyCusStatusSumForApp"), id, true);
    }
}
