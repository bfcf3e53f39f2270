/*
 * Drives the app's push handling with broadcasts shaped like JPush's, after a @Before step that
 * stores a logged-in agent through UserInfoUtil. Each case sends one broadcast through push or
 * opened, drains the main looper and inspects the next activity the application started.
 * assertPage checks a WebViewActivity route on the HttpStatusURl host and the fields of its
 * "jsonParams" JSON. The cases cover the url route, project and module routes, the badge
 * broadcast, the "at" tab route and the in-app dialog shown while MainActivityV2 is in front.
 */
package com.aldemex.fxj.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.building.BuildingFrgV2;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.webview.NotitleWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** A push as JPush delivers it: a broadcast to JPushReceiver, then the page its extras name. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        // The agent id 1001, type 6 and city 440300 saved here are the values later expected in
        // page parameters such as AgentId, AgentType and CityId.
        UserInfoUtil.saveUserInfo(new Gson().fromJson("{\"accountName\":\"13800000000\",\"name\":\"张伟\",\"loginId\":\"13800000000\","
                + "\"agentInfo\":{\"id\":\"1001\",\"agentType\":\"6\",\"cityId\":\"440300\",\"enableFlag\":\"1\"}}", LoginBean.class));
    }

    /** Sends the broadcast JPush sends for a notification or message with these extras. */
    private Intent push(String action, String extras) {
        // Returns null when the broadcast started no activity, which the tests use to assert that
        // a push opened nothing.
        Intent in = new Intent(action);
        in.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // This alert text is what the in-app dialog must show in the last test.
        in.putExtra("cn.jpush.android.ALERT", "您有一条新消息");
        in.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(in);
        // Idling lets any work the receiver posted to the main thread run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so an intent read here is not seen
        // again by a later call.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent opened(String extras) {
        return push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
    }

    /**
     * keyValues holds pairs of a dotted path and an expected string, so its length must be even.
     * For "data.Id" the inner loop steps into the "data" object and then compares its "Id" member
     * as a string. The path doubles as the assertion message.
     */
    private static void assertPage(Intent page, String route, String... keyValues) {
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpStatusURl.getHost() + route, page.getStringExtra("url"));
        JsonObject body = JsonParser.parseString(page.getStringExtra("jsonParams")).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonObject at = body;
            String[] path = keyValues[i].split("\\.");
            for (int j = 0; j < path.length - 1; j++) {
                at = at.getAsJsonObject(path[j]);
            }
            assertEquals(keyValues[i], keyValues[i + 1], at.get(path[path.length - 1]).getAsString());
        }
    }

    @Test
    public void openedNotificationWithAUrlOpensItInANewTask() {
        // An activity started from a broadcast receiver's non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK, which the second check confirms.
        Intent page = opened("{\"url\":\"https://example.org/news/1\"}");
        assertEquals(NotitleWebviewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/news/1", page.getStringExtra("url"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // nothing is opened for a received notification, without login, or without extras that name a page
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"url\":\"https://example.org/news/1\"}"));
        // These extras carry none of url, module or item_id, so no page is named.
        assertNull(opened("{\"desc\":\"x\"}"));
        // Clearing this one preference is enough for the receiver to treat the user as logged out.
        SharePreferenceHelper.putBoolean("is_login", false);
        assertNull(opened("{\"url\":\"https://example.org/news/1\"}"));
    }

    @Test
    public void pushWithMalformedOrNestedExtrasOpensNothing() {
        // The missing closing brace makes the extras unparsable, and the push must be dropped
        // without an exception reaching the test.
        assertNull(opened("{\"url\":\"https://example.org/news/1\""));
        // The coupon module alone opens a page (see modulePushesOpenTheirPages), so here it is the
        // nested "data" object that makes the push open nothing.
        assertNull(opened("{\"module\":\"coupon\",\"data\":{\"id\":1}}"));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"tags\":[\"a\"]}"));
    }

    @Test
    public void projectPushesOpenTheDetailPageOfTheirType() {
        // Project routes are chosen by item_type: "0" goes to ProjectDetail, "101" to PRODETAILBY
        // and "5" to FormatTypeDetail, each with origin "proList" and the fields nested under
        // "data". The publishShare module uses camel-case keys and puts Id and CityId at the top
        // level of the body.
        assertPage(opened("{\"item_id\":\"P001\",\"city_id\":\"440300\",\"city_name\":\"深圳\",\"item_type\":\"0\"}"),
                HttpStatusURl.ProjectDetail, "origin", "proList", "data.Id", "P001", "data.CityId", "440300", "data.FormatType", "0");
        assertPage(opened("{\"item_id\":\"P003\",\"city_id\":\"440300\",\"item_type\":\"101\"}"),
                HttpStatusURl.PRODETAILBY, "origin", "proList", "data.Id", "P003");
        assertPage(opened("{\"item_id\":\"P005\",\"city_id\":\"440300\",\"item_type\":\"5\"}"),
                HttpStatusURl.FormatTypeDetail, "origin", "proList", "data.Id", "P005", "data.FormatType", "5");
        assertPage(opened("{\"module\":\"publishShare\",\"itemId\":\"P003\",\"cityId\":\"440300\",\"itemType\":\"101\"}"),
                HttpStatusURl.PRODETAILBY, "Id", "P003", "CityId", "440300");
    }

    @Test
    public void modulePushesOpenTheirPages() {
        assertPage(opened("{\"module\":\"coupon\"}"), HttpStatusURl.ConsumerTicket, "AgentId", "1001", "AgentType", "6", "CityId", "440300");
        assertPage(opened("{\"module\":\"cardPackage\"}"), HttpStatusURl.HousePurchaseTicke, "AgentId", "1001");
        assertPage(opened("{\"module\":\"D02\",\"clueId\":\"L1\",\"clueType\":\"2\"}"), HttpStatusURl.RecommendDetail,
                "clueId", "L1", "clueType", "2", "agentId", "1001");
        // tradeType is carried twice, as a query on the route and as a body field.
        assertPage(opened("{\"module\":\"myWalletDetails\",\"tradeType\":\"3\"}"), HttpStatusURl.PERSON_DEAL_DETAIL + "?tradeType=3",
                "tradeType", "3");
        assertPage(opened("{\"module\":\"myWallet\"}"), HttpStatusURl.Personal, "AgentId", "1001");
        assertPage(opened("{\"module\":\"myAgentList\"}"), HttpStatusURl.NormalDevAgent, "AgentId", "1001", "pageType", "1");
        assertPage(opened("{\"module\":\"poster\",\"postType\":\"0\"}"), HttpStatusURl.PosterTypeList, "AgentId", "1001");
        // postType "0" opens the poster type list, while "2" opens the house poster list with
        // empty CityName, CityId and ItemId in the query.
        assertPage(opened("{\"module\":\"poster\",\"postType\":\"2\"}"),
                HttpStatusURl.housePosterList + "?CityName=&CityId=&ItemId=&postType=2", "AgentId", "1001");
        // homePage returns to the main screen instead of a web page.
        assertEquals(MainActivityV2.class.getName(), opened("{\"module\":\"homePage\"}").getComponent().getClassName());
    }

    @Test
    public void appTagPushSetsTheBadgeToOne() {
        // The badge broadcast is the last one sent after this push, so size() - 1 picks it from
        // the recorded list.
        assertNull(opened("{\"module\":\"appTag\"}"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
    }

    @Test
    public void atPushBringsUpTheMainScreenOnTheNamedTabAndCity() throws Exception {
        // The main screen calls the server when it starts, so an empty data set is served here.
        TestApi.start("{}");
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        Intent started = opened("{\"at\":\"2\",\"city_id\":\"440100\",\"city_name\":\"广州\"}");
        assertEquals(MainActivityV2.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP lets the new intent reach the MainActivityV2 already built above
        // instead of stacking a second one.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("440100", SharePreferenceHelper.getString("SELECT_CITYID"));
        assertEquals("广州", SharePreferenceHelper.getString("SELECT_CITYNAME"));
        // OR-ing over every fragment makes the check pass if any visible fragment is a
        // BuildingFrgV2, the tab that "at":"2" names.
        boolean projects = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            projects |= f instanceof BuildingFrgV2 && !f.isHidden();
        }
        assertTrue(projects);
    }

    @Test
    public void notificationWhileTheMainScreenIsInFrontShowsADialogThatOpensThePage() throws Exception {
        TestApi.start("{}");
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // A single running task whose top activity is MainActivityV2 is what makes the receiver
        // treat the main screen as being in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivityV2.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        // A received notification starts no activity here; instead it shows the dialog tagged
        // "CenterDialog".
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"url\":\"https://example.org/news/2\"}"));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CenterDialog");
        assertEquals("您有一条新消息", ((TextView) dialog.getView().findViewById(R.id.msgTV)).getText().toString());
        dialog.getView().findViewById(R.id.tv_yes_authentication).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming opens the URL from the main activity, so the intent is read from
        // shadowOf(main) rather than from the application.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NotitleWebviewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/news/2", page.getStringExtra("url"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CenterDialog"));
    }
}
