/*
 * Tests the My tab of the main screen against an API server loaded from my.json, where data() can
 * swap text in that data. myTab logs the agent in, builds the main screen, switches to the My tab
 * and drains the main looper, optionally waiting until the account name shows. click() taps a view
 * and returns the next activity the main screen started, or null, which tells a navigation from a
 * refusal. rightText reads a menu row's right-hand value label.
 */
package com.aldemex.fxj.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The My tab: profile, menu rows, bank card by state, disabled account, profile before it arrived. */
@RunWith(RobolectricTestRunner.class)
public class MyFrgNewTest {
    /**
     * Prefix of every web page url the rows open; the path after it picks the page.
     */
    static final String HOST = "file:///android_asset/dist/index.html#/";

    /** Logs the agent in at the stand-in and stores the login as the app does after LoginAct. */
    public static void login(String phone, String password) {
        Map<String, String> m = new HashMap<>();
        m.put("phone", phone);
        m.put("password", password);
        // IdentityAuthActTest also calls this, so it must keep storing the login as the app does.
        JsonResult r = HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/passwordLogin"), m, true);
        UserInfoUtil.saveUserInfo(GsonUtil.buildGson().fromJson(r.getJsonString(), LoginBean.class));
    }

    /**
     * Applies replacements in pairs: replace[0] by replace[1], replace[2] by replace[3], and so
     * on. String.replace changes every occurrence, and an odd count throws on the last key.
     */
    public static String data(String... replace) throws Exception {
        String d = TestApi.data("src/test/data/my/my.json");
        for (int i = 0; i < replace.length; i += 2) {
            d = d.replace(replace[i], replace[i + 1]);
        }
        return d;
    }

    /** Starts the main screen as the agent and opens the My tab; waits for the profile when asked. */
    static ActivityController<MainActivityV2> myTab(boolean waitForProfile) {
        login("13900000001", "pw1");
        ActivityController<MainActivityV2> c = Robolectric.buildActivity(MainActivityV2.class).setup();
        c.get().findViewById(R.id.tab_my).performClick();
        // Runs queued main-thread work so the tab switch and the fragment's first requests have
        // started before returning.
        shadowOf(Looper.getMainLooper()).idle();
        if (waitForProfile) {
            TextView account = (TextView) c.get().findViewById(R.id.txt_account);
            TestApi.waitFor(() -> account.getText().length() > 0);
        }
        return c;
    }

    static String rightText(MainActivityV2 a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.tv_balance)).getText().toString();
    }

    static Intent click(MainActivityV2 a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void profileAndEveryMenuRow() throws Exception {
        TestApi.start(data());
        // not logged in: the profile request is refused (-6) and the login screen opens
        MainActivityV2 out = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        out.findViewById(R.id.tab_my).performClick();
        // The refused profile request makes the main screen finish.
        TestApi.waitFor(out::isFinishing);
        assertEquals(LoginAct.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        MainActivityV2 a = myTab(true).get();
        assertEquals("小陈", ((TextView) a.findViewById(R.id.txt_account)).getText().toString());
        assertEquals("全民经纪人", ((TextView) a.findViewById(R.id.txt_name_duties)).getText().toString());
        // The balance row shows the amount, a space and 元.
        assertEquals("12.5 元", rightText(a, R.id.balance_root));

        // Each row lists the view id, the page path after HOST and the page title. about_root has
        // an empty path, so its url is HOST itself.
        Object[][] rows = {
                {R.id.rl_my, "personal", "个人中心"}, {R.id.balance_root, "myAccount", "账户余额"},
                {R.id.msg_root, "messages", "消息"}, {R.id.attention_root, "follow", "关注"},
                {R.id.coupon_root, "consumerTicket", "消费券"}, {R.id.buy_coupon_root, "housePurchaseTicket", "购房券"},
                {R.id.shop_root, "IntHome", "积分商城"}, {R.id.about_root, "", "关于"},
                {R.id.feedback_root, "complaint", "投诉与反馈"}};
        for (Object[] row : rows) {
            Intent i = click(a, (Integer) row[0]);
            assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(HOST + row[1], i.getStringExtra("url"));
            assertEquals(row[2], i.getStringExtra("title"));
            String json = i.getStringExtra("jsonParams");
            // messages passes an empty jsonParams and about passes only cityCode; every other row
            // passes origin userCeter and data.AgentId.
            if (row[1].equals("messages")) {
                assertEquals("", json);
            } else if (row[1].equals("")) {
                assertEquals("440300", new JSONObject(json).getString("cityCode"));
            } else {
                JSONObject o = new JSONObject(json);
                assertEquals("userCeter", o.getString("origin"));
                assertEquals("2001", o.getJSONObject("data").getString("AgentId"));
            }
        }
        // The balance page also gets the certification flag, the city and the agent type.
        JSONObject balance = new JSONObject(click(a, R.id.balance_root).getStringExtra("jsonParams")).getJSONObject("data");
        assertEquals("0", balance.getString("isBankCardCertification"));
        assertEquals("440300", balance.getString("CityId"));
        assertEquals("6", balance.getString("AgentType"));
        JSONObject shop = new JSONObject(click(a, R.id.shop_root).getStringExtra("jsonParams")).getJSONObject("data");
        assertEquals("440300", shop.getString("cityId"));

        assertEquals(IdentityAuthAct.class.getName(), click(a, R.id.authenticate_root).getComponent().getClassName());
        // Searches inside MyFrgNew's own view, because findViewById on the activity could find the
        // home tab's view with the same id.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFrgNew) {
                f.getView().findViewById(R.id.ll_record).performClick(); // the home tab has one too
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The record row switches the main screen to the customer tab.
        assertTrue(a.findViewById(R.id.tab_customer).isSelected());
    }

    /** Bank card row: no card -> bind page; a card -> its page; certification "2" -> my card, also after a refresh. */
    @Test
    public void bankCardRowOpensThePageOfItsState() throws Exception {
        apiserver.ApiServer server = TestApi.start(data());
        ActivityController<MainActivityV2> c = myTab(true);
        MainActivityV2 a = c.get();
        // With no card, the row asks for binding and opens the bind page.
        assertEquals("请进行银行卡绑定", rightText(a, R.id.bind_card_root));
        assertEquals(HOST + "bindBankCard", click(a, R.id.bind_card_root).getStringExtra("url"));

        // Each state gives the card number, the certification flag and the expected page; both
        // states show 已完成 on the row.
        String[][] states = {{"6222000011112222", "1", "notOpenToUpdate"}, {"6222000011112222", "2", "myBankCard"}};
        for (String[] s : states) {
            // the card is bound in a web page; back on the main screen the profile is asked again
            ((TextView) a.findViewById(R.id.bind_card_root).findViewById(R.id.tv_balance)).setText("");
            // Reloads the server with the card number and the flag changed in the profile data.
            server.load(data("\"bankCardNo\": \"\"", "\"bankCardNo\": \"" + s[0] + "\"",
                    "\"isBankCardCertification\": \"0\"", "\"isBankCardCertification\": \"" + s[1] + "\""));
            login("13900000001", "pw1");
            // pause/resume makes the screen ask for the profile again, as after returning from the
            // web page.
            c.pause().resume();
            TestApi.waitFor(() -> rightText(a, R.id.bind_card_root).equals("已完成"));
            Intent i = click(a, R.id.bind_card_root);
            assertEquals(HOST + s[2], i.getStringExtra("url"));
            assertEquals(s[1], new JSONObject(i.getStringExtra("jsonParams")).getJSONObject("data")
                    .getString("isBankCardCertification"));
            // The stored loginInfo follows the refreshed profile, so other screens read the new
            // flag.
            assertEquals(s[1], new JSONObject(SharePreferenceHelper.getString("loginInfo"))
                    .getJSONObject("agentInfo").getString("isBankCardCertification"));
        }
    }

    @Test
    public void disabledAccountIsLoggedOut() throws Exception {
        // Every enableFlag of 1 in the data becomes 0.
        TestApi.start(data("\"enableFlag\": \"1\"", "\"enableFlag\": \"0\""));
        MainActivityV2 a = myTab(false).get();
        TestApi.waitFor(a::isFinishing);
        assertEquals("您的账号已被禁用，请联系管理员。", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The stored agent id is cleared and the account label stays empty.
        assertEquals("", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        assertEquals("", ((TextView) a.findViewById(R.id.txt_account)).getText().toString());
    }

    /** Balance and bank card need the profile: without it a tap asks for it again instead of failing. */
    @Test
    public void rowsThatNeedTheProfileAskForItFirst() throws Exception {
        TestApi.start(data());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the profile request is not made and a toast is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivityV2 a = myTab(false).get();
        TestApi.waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        // Without the profile, neither row starts an activity.
        assertNull(click(a, R.id.balance_root));
        assertNull(click(a, R.id.bind_card_root));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The first tap after the network returns still starts nothing but asks for the profile.
        // Once the profile arrives, the same tap opens myAccount.
        assertNull(click(a, R.id.balance_root));
        TextView account = (TextView) a.findViewById(R.id.txt_account);
        TestApi.waitFor(() -> account.getText().length() > 0);
        assertEquals(HOST + "myAccount", click(a, R.id.balance_root).getStringExtra("url"));
    }
}
