/*
 * Posts the map to sys/sms/captcha and tells an ISendMsgAuthCodeView whether a body came back. A
 * non-null body is the only success test.
 */
package com.aldemex.fxj.presenter;

import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.ISendMsgAuthCodeView;

import java.util.Map;

public class SendMsgAuthCodePresenter extends BasePresenter<ISendMsgAuthCodeView> {
    @Override
    protected void onReqCompleted(JsonResult result) {
        if (result.getJsonString() != null) {
            // The view receives result.toString(), the JsonResult's own string form, not
            // getJsonString().
            getBaseView().onSendMsgAuthCodeSuc(result.toString());
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL,null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("sys/sms/captcha"), map);
    }
}
