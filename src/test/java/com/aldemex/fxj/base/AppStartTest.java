/*
 * Runs under Robolectric with the application the manifest declares. It checks that App makes
 * itself the shared context and sets up the push and stats agents. It checks that initOkHttpUtils
 * builds OkGo's common headers from the login id and token in shared preferences. It also checks
 * that FragmentSingleAct shows its fragment again when rebuilt from the intent alone.
 */
package com.aldemex.fxj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.aldemex.fxj.R;

import com.aldemex.fxj.fxjlibrary.agent.VKPushAgent;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.Utils;
import com.aldemex.fxj.jpush.JPushAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application as the manifest declares it: what App.onCreate sets up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithAgentsAndHeadersFromTheStoredLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        App app = App.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertSame(app, Utils.getContext());
        assertTrue(VKPushAgent.getInstance() instanceof JPushAgent);
        assertNotNull(VKStatsAgent.getInstance());

        // The values are stored first and initOkHttpUtils is called again, so the headers checked
        // below come from these values and not from whatever was stored at start-up.
        SharePreferenceHelper.putString("LOGIN_ID", "13800001111");
        SharePreferenceHelper.putString("accessToken", "token-1");
        app.initOkHttpUtils();

        HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
        assertEquals("token-1", headers.get("Authorization"));
        // UserAccessInfo holds a JSON object; its traceId is only required to be non-empty.
        JSONObject info = new JSONObject(headers.get("UserAccessInfo"));
        assertEquals("fxj-app-android", info.getString("domain"));
        assertEquals("13800001111", info.getString("loginId"));
        assertTrue(info.getString("traceId").length() > 0);
    }

    /** Built again from its intent once the class field is empty (as after the process died): the fragment is there. */
    @Test
    public void aFragmentScreenBuiltAgainShowsItsFragment() {
        // LaunchActNewTask only starts an activity, so the started intent is taken from the shadow
        // application and used to build the screen twice, the first finished before the second is
        // built.
        FragmentSingleAct.LaunchActNewTask(App.getInstance(), Shown.class, null);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        Robolectric.buildActivity(FragmentSingleAct.class, intent).setup().get().finish();
        FragmentSingleAct again = Robolectric.buildActivity(FragmentSingleAct.class, intent).setup().get();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof Shown);
    }

    /**
     * Public and static with a default constructor, as Android needs for a fragment created from
     * its class.
     */
    public static class Shown extends Fragment {
    }
}
