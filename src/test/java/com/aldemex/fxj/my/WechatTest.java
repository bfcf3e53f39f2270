/*
 * Runs the WeChat sign-in, sign-up and account-binding paths against the fixture API server with
 * no WeChat client present. A screen first asks for authorization, which the missing-client toast
 * confirms. wechatAnswers then fakes the reply by sending a SendAuth.Resp through the SDK channel
 * to WXEntryActivity, checks that the code is stored under WECHAT_CODE, and resumes the asking
 * screen. Each test then waits for login state, stored ids or the recorded request. The
 * registration test reuses RegistTest's next, type and pickCity, so the started-activity queue
 * must be read in order.
 */
package com.aldemex.fxj.my;

import static com.aldemex.fxj.my.RegistTest.next;
import static com.aldemex.fxj.my.RegistTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.aldemex.fenxj.uat.wxapi.WXEntryActivity;
import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.main.MainActivityV2;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login, registration and binding: the SDK's callback (WXEntryActivity) leaves the code,
 * the screen that asked trades it at WeChat's OAuth endpoints (the stand-in) on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    ApiServer api;

    @Before
    public void setUp() throws Exception {
        // The tests show that wx-code-zhang logs in as user 1001 against this fixture, and
        // wx-code-new is treated as unregistered.
        api = TestApi.start(TestApi.data("src/test/data/account/account.json"));
    }

    @Test
    public void wechatLoginOpensTheMainScreen() {
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        // No client is installed under the test, so the click ends in the missing-client toast;
        // the reply is faked next.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        wechatAnswers(login, "wx-code-zhang");
        TestApi.waitFor(() -> SharePreferenceHelper.getBoolean("is_login"));
        assertEquals(MainActivityV2.class.getName(), next().getComponent().getClassName());
        // The stored user id identifies which fixture account the code logged in as.
        assertEquals("1001", SharePreferenceHelper.getString("USERINFO_Id"));
    }

    @Test
    public void anUnregisteredWechatRegistersWithItsProfile() {
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        wechatAnswers(login, "wx-code-new");
        // An unknown WeChat user is sent to registration; the next started intent builds
        // RegistMainAct.
        TestApi.waitFor(() -> "该微信未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
        RegistMainAct main = Robolectric.buildActivity(RegistMainAct.class, next()).setup().get();
        main.findViewById(R.id.normalUserRTV).performClick();
        RegistInfoAct regist = Robolectric.buildActivity(RegistInfoAct.class, next()).setup().get();
        type(regist, R.id.regist_phone, "13900000002");
        regist.findViewById(R.id.regist_send_code).performClick();
        TestApi.waitFor(() -> api.lastCaptcha("13900000002") != null);
        type(regist, R.id.regist_code, api.lastCaptcha("13900000002"));
        type(regist, R.id.regist_password, "abc123");
        regist.findViewById(R.id.select_citi).performClick();
        Intent city = next();
        RegistTest.pickCity(city, "深圳");
        shadowOf(regist).receiveResult(city, 101, null);
        regist.findViewById(R.id.regist_submit).performClick();
        TestApi.waitFor(() -> SharePreferenceHelper.getBoolean("is_login"));
        // Registering after a WeChat reply keeps the WeChat id and sends the profile nickname with
        // the newest request.
        assertEquals("u-new", SharePreferenceHelper.getString("WECHAT_WXID"));
        assertEquals("新人", api.requests().get(api.requests().size() - 1).params.get("nickName"));
    }

    @Test
    public void theMainScreenBindsWechatToTheAgent() {
        // Logs in through LogoutTest's helper, so the main screen has an agent to bind to.
        LogoutTest.login();
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class).setup();
        // Event code 15 with an empty payload is what makes the main screen ask for WeChat
        // authorization here.
        EventBusUtil.sendEvent(new Event<String>(15, ""));
        TestApi.waitFor(() -> "您还未安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        wechatAnswers(main, "wx-code-new");
        TestApi.waitFor(() -> "u-new".equals(SharePreferenceHelper.getString("WECHAT_WXID")));
        // The bind call must be the newest recorded request, sent to agent/bind/wechat with the
        // openId.
        ApiServer.Request bind = api.requests().get(api.requests().size() - 1);
        assertEquals("agent/bind/wechat", bind.path);
        assertEquals("o-new", bind.params.get("openId"));
    }

    /**
     * WeChat hands the code back through the SDK's channel (with WeChat's token) to
     * WXEntryActivity while the asking screen is paused; then that screen resumes.
     */
    private static void wechatAnswers(ActivityController<?> asking, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // Every faked reply carries the state app_wechat.
        resp.state = "app_wechat";
        Bundle bundle = new Bundle();
        // The response is written into a bundle, the form in which the SDK channel carries it.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // The pause comes first, so the resume() at the end runs on a paused activity.
        asking.pause();
        MMessageActV2.send(app, args);
        // The channel's started intent is taken from the queue and given the token extra before
        // WXEntryActivity is built from it.
        Intent fromWechat = next().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        // WXEntryActivity must finish itself once it has handled the reply.
        assertTrue(entry.isFinishing());
        assertEquals(code, SharePreferenceHelper.getString("WECHAT_CODE"));
        asking.resume();
    }
}
