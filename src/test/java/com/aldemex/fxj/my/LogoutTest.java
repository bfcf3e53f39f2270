/*
 * Covers leaving the account from the My tab against an API server seeded with account.json.
 * login() signs agent 1001 in through the password endpoint that the login screens use and saves
 * the answer with UserInfoUtil, so the test starts logged in without driving LoginAct. The test
 * then checks the logout request and its token, the cleared preferences and push alias, and that
 * LoginAct is started. It ends by checking that a later call to the same endpoint answers -6.
 */
package com.aldemex.fxj.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.UserInfoUtil;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The My tab's exit: account/logout, then the user and the push alias are cleared and LoginAct opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void exitLogsOutOnTheServerClearsTheUserAndOpensLogin() throws Exception {
        ApiServer api = TestApi.start(TestApi.data("src/test/data/account/account.json"));
        login();
        // Kept to compare with the logout request's authorization.
        String token = SharePreferenceHelper.getString("accessToken");

        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // Opening the main screen sets the push alias to the agent id.
        assertEquals("1001", JPushInterface.getAlias());
        main.findViewById(R.id.tab_my).performClick();
        // the profile is in first: an answer after the logout would store the agent id again
        TestApi.waitFor(() -> main.findViewById(R.id.txt_account) != null
                && ((TextView) main.findViewById(R.id.txt_account)).getText().length() > 0);
        main.findViewById(R.id.bt_my_exit).performClick();
        TestApi.waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));

        // The newest request is the logout, so it was sent after the profile request.
        ApiServer.Request logout = api.requests().get(api.requests().size() - 1);
        assertEquals("account/logout", logout.path);
        assertEquals(token, logout.authorization);
        assertEquals(false, SharePreferenceHelper.getBoolean("is_login"));
        assertEquals("", SharePreferenceHelper.getString("USERINFO_Id"));
        assertEquals("", JPushInterface.getAlias());
        // Skips other activities the main screen started until LoginAct. If none follows, next
        // becomes null and the loop throws, which fails the test.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(LoginAct.class.getName()));
        // the server no longer accepts the token
        Map<String, String> none = new HashMap<>();
        // With empty parameters, the same endpoint now answers -6, the refused code the My tab
        // also gets when logged out.
        assertEquals(-6, HTTPClientUtil.getInstance().post(HttpConstant.getUrl("account/logout"), none, true).getmCode());
    }

    /** Logs agent 1001 of the account data in as the login screens do (tokens and user saved). */
    public static void login() {
        Map<String, String> m = new HashMap<>();
        m.put("phone", "13800000000");
        m.put("password", "123456");
        String data = HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/passwordLogin"), m, true).getJsonString();
        // Parses the answer's data into LoginBean and saves it as the app does, which stores the
        // tokens and the user id.
        UserInfoUtil.saveUserInfo(GsonUtil.buildGson().fromJson(data, LoginBean.class));
    }
}
