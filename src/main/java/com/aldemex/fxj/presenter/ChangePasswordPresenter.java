/*
 * POSTs a captcha-based password change with the caller's map. On success it calls
 * onGetLoginDataSuc with null to tell the view the change went through.
 */
package com.aldemex.fxj.presenter;

import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.ILoginView;

import java.util.Map;

public class ChangePasswordPresenter extends BasePresenter<ILoginView> {

    @Override
    protected JsonResult request(Map<String, String> map) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/captchaChangePassword"), map,true);
    }

    @Override
    protected void onReqCompleted(JsonResult o) {
        // No response body is parsed, so the view's success handler must accept a null bean from
        // this presenter.
        if (o.isOK()) {
            getBaseView().onGetLoginDataSuc(null);
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, o.getStatus());
        }
    }
}
