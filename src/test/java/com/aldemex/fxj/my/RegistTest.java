/*
 * Drives the account screens under Robolectric against an API server built from a JSON fixture
 * before each test, and checks that registration or code login ends with login state and user
 * fields stored in SharePreferenceHelper. Screens are chained by hand: each click that starts an
 * activity is read back with next(), and that intent builds the next activity. So next() must be
 * called once per started screen, in order. pickCity, next and type are static so WechatTest can
 * reuse them, and assertLoggedInAs takes the main-screen intent as the last started activity.
 */
package com.aldemex.fxj.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.CityListBean;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.map.CitylistAct;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration (RegistMainAct -> RegistInfoAct) and a new customer's bind city (BindCityAct). */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
    /**
     * Every request in both tests uses this number, so api.lastCaptcha(PHONE) and the stored
     * USERINFO_Phone are checked against it.
     */
    static final String PHONE = "13900000001";
    ApiServer api;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so captchas and recorded requests from one test never reach the
        // next.
        api = TestApi.start(TestApi.data("src/test/data/account/account.json"));
    }

    @Test
    public void agentRegistrationWithCodeAndCityLogsIn() {
        RegistMainAct main = Robolectric.buildActivity(RegistMainAct.class).setup().get();
        main.findViewById(R.id.agentUserRTV).performClick();
        // The intent the agent-user button started is taken with next() and used to build
        // RegistInfoAct, so the form sees whatever extras that button set.
        RegistInfoAct regist = Robolectric.buildActivity(RegistInfoAct.class, next()).setup().get();
        type(regist, R.id.regist_phone, PHONE);
        regist.findViewById(R.id.regist_send_code).performClick();
        // The code request is answered asynchronously; waiting until the server has a captcha for
        // PHONE keeps the later lookups from returning null.
        TestApi.waitFor(() -> api.lastCaptcha(PHONE) != null);
        type(regist, R.id.regist_password, "abc123");

        regist.findViewById(R.id.select_citi).performClick();
        Intent cityIntent = next();
        pickCity(cityIntent, "广州");
        // Delivers the city pick back to the form with request code 101 and no data intent, so the
        // form's city cannot come from result extras.
        shadowOf(regist).receiveResult(cityIntent, 101, null);

        // Forces a wrong code: if the real captcha is 000000 the test types 111111, otherwise
        // 000000, so this submit must be rejected.
        type(regist, R.id.regist_code, "000000".equals(api.lastCaptcha(PHONE)) ? "111111" : "000000");
        regist.findViewById(R.id.regist_submit).performClick();
        TestApi.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejection, no activity may have been started.
        assertNull(next());

        // The real captcha is typed into the same form, and the second submit must log in.
        type(regist, R.id.regist_code, api.lastCaptcha(PHONE));
        regist.findViewById(R.id.regist_submit).performClick();
        assertLoggedInAs("3", "广州");
    }

    @Test
    public void aNewCustomerPicksACityAndIsRegisteredAsType6() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Switches the login form to code login before the phone and code fields are used.
        login.findViewById(R.id.login_tab_code).performClick();
        type(login, R.id.login_phone, PHONE);
        login.findViewById(R.id.login_send_code).performClick();
        TestApi.waitFor(() -> api.lastCaptcha(PHONE) != null);
        type(login, R.id.login_code, api.lastCaptcha(PHONE));
        login.findViewById(R.id.login_submit).performClick();
        // peekNextStartedActivity checks without removing, so next() below still receives the same
        // intent.
        TestApi.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent bind = next();
        assertEquals(BindCityAct.class.getName(), bind.getComponent().getClassName());
        assertEquals(PHONE, bind.getStringExtra("Phone"));

        BindCityAct act = Robolectric.buildActivity(BindCityAct.class, bind).setup().get();
        // The confirm control is found as the third child of the city picker's parent, by position
        // and not by id, so reordering those children breaks this line.
        View confirm = ((ViewGroup) act.findViewById(R.id.choose_city).getParent()).getChildAt(2);
        confirm.performClick();
        // Confirming before any city is chosen only shows a toast.
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.choose_city).performClick();
        pickCity(next(), "广州");
        confirm.performClick();
        assertLoggedInAs("6", "广州");
        // The newest recorded request must carry ecifId as E followed by the phone, e.g.
        // E13900000001.
        assertEquals("E" + PHONE, api.requests().get(api.requests().size() - 1).params.get("ecifId"));
    }

    /** CitylistAct as the program opens it: the hot city with the given name is tapped. */
    static void pickCity(Intent intent, String name) {
        // The intent must target CitylistAct; otherwise the caller passed the wrong started
        // activity.
        assertEquals(CitylistAct.class.getName(), intent.getComponent().getClassName());
        CitylistAct city = Robolectric.buildActivity(CitylistAct.class, intent).setup().get();
        GridView hot = (GridView) city.findViewById(R.id.hotCityGV);
        // The hot-city grid fills asynchronously; more than one entry is awaited before the name
        // search.
        TestApi.waitFor(() -> hot.getAdapter().getCount() > 1);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            if (name.equals(((CityListBean.BodyBean) hot.getAdapter().getItem(i)).getName())) {
                // Every matching position is clicked; a name missing from the grid clicks nothing,
                // and the isFinishing check below then fails.
                hot.performItemClick(null, i, i);
            }
        }
        assertEquals(true, city.isFinishing());
    }

    /**
     * Waits for is_login, then checks that the main screen was the next started activity and that
     * agent type, city name and phone were stored.
     */
    private void assertLoggedInAs(String agentType, String cityName) {
        TestApi.waitFor(() -> SharePreferenceHelper.getBoolean("is_login"));
        assertEquals(MainActivityV2.class.getName(), next().getComponent().getClassName());
        assertEquals(agentType, SharePreferenceHelper.getString("USERINFO_AgentType"));
        assertEquals(cityName, SharePreferenceHelper.getString("USERINFO_CityName"));
        assertEquals(PHONE, SharePreferenceHelper.getString("USERINFO_Phone"));
    }

    /**
     * Removes and returns the oldest started activity not yet read, or null when none is queued.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
