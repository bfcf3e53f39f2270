/*
 * Logs a user in with a verification code by posting the parameters to the captcha-login endpoint.
 * The parsed LoginBean is reported to the ILoginView.
 */
package com.aldemex.fxj.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ILoginView;

import java.util.Map;

/**
 * 功能：验证码登录
 */
public class CodeLoginPresenter extends BasePresenter<ILoginView> {
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        Gson gson = GsonUtil.buildGson();
        String json = jsonResult.getJsonString();
        // A null body gives a null loginBean from Gson, and goout receives it before the null
        // check below runs.
        LoginBean loginBean = gson.fromJson(json, LoginBean.class);
        // The view is cast to Activity, so this presenter must be attached to an Activity that
        // implements ILoginView. When UserInfoUtil.goout returns true for this bean with argument
        // 1, neither success nor failure is reported.
        if (!UserInfoUtil.goout((Activity) getBaseView(), loginBean, 1)) {
            if (jsonResult.getJsonString() != null) {
                getBaseView().onGetLoginDataSuc(loginBean);
            } else {
                getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
            }
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/captchaLogin"), parameters, true);
    }
}
