/*
 * Checks through the real login and logout screens that the JPush alias follows the session.
 * TestApi serves one agent account, and LoginAct submits that account's phone and password. The
 * test waits on the shared "is_login" preference, then builds MainActivityV2 from the intent the
 * login started. The alias is read back from JPushInterface before login, after login and after
 * logout.
 */
package com.aldemex.fxj.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.my.LoginAct;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push alias: cleared on first launch, the agent's id after login, cleared again on logout. */
@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    @Test
    public void aliasIsClearedOnFirstLaunchSetOnLoginAndClearedOnLogout() throws Exception {
        // This runs before any login, so it relies on each test starting with no stored session.
        assertEquals("", JPushInterface.getAlias());
        TestApi.start("{\"agents\": [{\"id\": \"1001\", \"phone\": \"13800000000\", \"password\": \"123456\", \"name\": \"张伟\","
                + " \"agentType\": 6, \"city\": \"440300\", \"enableFlag\": \"1\"}]}");

        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // Login completes asynchronously against the local server, so the test polls the
        // preference rather than idling the looper once.
        TestApi.waitFor(() -> SharePreferenceHelper.getBoolean("is_login"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, next).setup().get();
        assertEquals("1001", JPushInterface.getAlias());

        main.findViewById(R.id.tab_my).performClick();
        // The exit button sits in the "my" tab, so the tab switch must be processed before that
        // button can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_my_exit).performClick();
        TestApi.waitFor(() -> !SharePreferenceHelper.getBoolean("is_login"));
        assertEquals("", JPushInterface.getAlias());
    }
}
