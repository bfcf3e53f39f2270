/*
 * Drives the login activity against an API server seeded with account.json, typing into fields and
 * clicking buttons as a user would. Each successful path ends in assertOpensMainAs. It waits for
 * the is_login flag, then checks that the main screen was started and that the agent id and an
 * access token were stored. next() reads the application-wide queue of started activities, and
 * each call consumes one entry.
 */
package com.aldemex.fxj.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginAct: password and SMS-code login, forgot password, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    /**
     * Phone number of the seeded account that logs in as agent 1001.
     */
    static final String PHONE = "13800000000";
    ApiServer api;
    LoginAct login;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start(TestApi.data("src/test/data/account/account.json"));
        login = Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    @Test
    public void passwordLoginSavesTheUserAndOpensTheMainScreen() {
        type(R.id.login_phone, PHONE);
        login.findViewById(R.id.login_submit).performClick();
        // A submit with a phone but no password is refused with a toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(R.id.login_password, "000000");
        login.findViewById(R.id.login_submit).performClick();
        // A wrong password shows the error toast and starts no activity.
        TestApi.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());

        type(R.id.login_password, "123456");
        login.findViewById(R.id.login_submit).performClick();
        assertOpensMainAs("1001");
    }

    @Test
    public void smsCodeLogin() {
        // The code tab switches submit to SMS-code login.
        login.findViewById(R.id.login_tab_code).performClick();
        type(R.id.login_phone, PHONE);
        login.findViewById(R.id.login_send_code).performClick();
        // lastCaptcha is null until the send-code request reaches the server; it then holds the
        // code issued for that phone.
        TestApi.waitFor(() -> api.lastCaptcha(PHONE) != null);
        type(R.id.login_code, api.lastCaptcha(PHONE));
        login.findViewById(R.id.login_submit).performClick();
        assertOpensMainAs("1001");
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        // Forgot-password mode: the same phone, code and password fields reset the password.
        login.findViewById(R.id.login_forget).performClick();
        type(R.id.login_phone, PHONE);
        login.findViewById(R.id.login_send_code).performClick();
        TestApi.waitFor(() -> api.lastCaptcha(PHONE) != null);
        type(R.id.login_code, api.lastCaptcha(PHONE));
        type(R.id.login_password, "654321");
        login.findViewById(R.id.login_submit).performClick();
        // After the reset the screen accepts the new password for a normal login.
        TestApi.waitFor(() -> "密码修改成功，请登录".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.login_password, "654321");
        login.findViewById(R.id.login_submit).performClick();
        assertOpensMainAs("1001");
    }

    private void assertOpensMainAs(String agentId) {
        // The flag is set only after the login answer is saved, so the checks below see the stored
        // user.
        TestApi.waitFor(() -> SharePreferenceHelper.getBoolean("is_login"));
        Intent main = next();
        assertEquals(MainActivityV2.class.getName(), main.getComponent().getClassName());
        assertEquals(agentId, SharePreferenceHelper.getString("USERINFO_Id"));
        assertTrue(SharePreferenceHelper.getString("accessToken").length() > 0);
    }

    /**
     * Returns null when no activity was started since the last call.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
