/*
 * Passes each intent the WeChat SDK delivers here through the IWXAPI built by WechatLoginHelper.
 * The activity finishes when the SDK does not handle the intent, and after each request or
 * response callback. The only state it leaves behind is the WECHAT_CODE preference written in
 * onResp.
 */
package com.aldemex.fenxj.uat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.my.wechat.WechatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调 (<application id>.wxapi.WXEntryActivity): 授权登录成功时保存微信返回的 code (WECHAT_CODE),
 * 发起授权的页面在 onResume 时读取它
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WechatLoginHelper.initWechatLogin();
        // handleIntent returns false when the intent holds nothing the SDK recognises, and then
        // the activity finishes at once instead of staying open with nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery when this activity is
        // reused for another result.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that start from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response writes the code. A cancelled or failed one, or any other
        // response type, leaves an earlier WECHAT_CODE in place.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SharePreferenceHelper.putString("WECHAT_CODE", ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
