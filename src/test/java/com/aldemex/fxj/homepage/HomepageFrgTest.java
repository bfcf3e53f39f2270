/*
 * Robolectric tests for the home tab, run against a local server filled from a home JSON file.
 * Most tests edit that file with a string replace before starting, to build one case such as a
 * list that cannot be read. startLoggedIn and home are public so the search tests can reuse them.
 * rows flattens the merged list into names, and opened reduces the last started page to class,
 * route and Id. Each test compares these against fixed strings.
 */
package com.aldemex.fxj.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.UserInfoUtil;

import apiserver.ApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home tab: banner, today's focus, the merged new-house / rental lists and the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomepageFrgTest {

    static final String DATA = "src/test/data/home/home.json";

    /** Starts the API stand-in with the data and logs its agent in, as LoginAct does. */
    public static ApiServer startLoggedIn(String data) throws Exception {
        ApiServer api = TestApi.start(data);
        Map<String, String> m = new HashMap<>();
        m.put("phone", "13900000009");
        m.put("password", "pw9");
        JsonResult r = HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/passwordLogin"), m, true);
        UserInfoUtil.saveUserInfo(GsonUtil.buildGson().fromJson(r.getJsonString(), LoginBean.class));
        return api;
    }

    /** The main screen on its home tab, once the home list is built and the other answers are in. */
    public static MainActivityV2 home() throws InterruptedException {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // Waits until the home list has an adapter, then runs ten rounds. Each round advances the
        // main looper's clock by 50 ms and sleeps 30 ms of real time, so later answers such as the
        // banner and focus list can arrive and be drawn.
        TestApi.waitFor(() -> ((ListView) main.findViewById(R.id.ev_cross_local)).getAdapter() != null);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        return main;
    }

    /** The home list's rows: a local project's name, or the cross-city names (two joined by "+"). */
    public static List<String> rows(MainActivityV2 main) {
        ListView lv = main.findViewById(R.id.ev_cross_local);
        ListAdapter a = lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, lv);
            TextView local = v.findViewById(R.id.latest_house_name);
            // A local row has a latest_house_name view; otherwise the row is cross-city. Its
            // second name is added after "+" only when the second block is visible, as in
            // "天河甲+天河乙".
            out.add(local != null ? local.getText().toString()
                    : ((TextView) v.findViewById(R.id.tv_cross_city_project_first)).getText()
                    + (v.findViewById(R.id.ll_cross_city_second).getVisibility() != View.VISIBLE ? ""
                    : "+" + ((TextView) v.findViewById(R.id.tv_cross_city_project_second)).getText()));
        }
        return out;
    }

    /** The page the activity opened last: its class, its route or url, and the Id the page is given. */
    public static String opened(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        String json = i.getStringExtra("jsonParams");
        // The class name loses everything up to its last dot, and the url loses everything up to
        // its last "#/". A url without "#/" is kept whole, as in the share page's https address.
        // The last part is data.Id from jsonParams, or the "id" extra when there is no jsonParams;
        // a missing value prints as "null".
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("url").replaceAll(".*#/", "")
                + (json == null ? " " + i.getStringExtra("id") : " " + new JSONObject(json).getJSONObject("data").opt("Id"));
    }

    @Test
    public void listsMergeLocalAndCrossCityProjectsByTab() throws Exception {
        // 越秀寓所 made a new house: three cross-city new houses, one cross-city rental
        ApiServer api = startLoggedIn(TestApi.data(DATA).replace("\"越秀寓所\", \"productTypeCode\": \"2\"", "\"越秀寓所\", \"productTypeCode\": \"1\""));
        // Requests made during login are excluded, so only the home screen's own requests are
        // counted.
        int asked = api.requests().size();
        MainActivityV2 main = home();
        assertEquals(Arrays.asList("福田一号", "南山二号", "天河甲+天河乙", "福田三号", "越秀寓所"), rows(main));
        int typeOneAsks = 0;
        for (ApiServer.Request r : api.requests().subList(asked, api.requests().size())) {
            // Counts list requests for product type "1", the new-house type.
            typeOneAsks += r.path.equals("product/sharesProductList") && "1".equals(r.params.get("productTypeCode")) ? 1 : 0;
        }
        assertEquals("the new-house list is asked for once", 1, typeOneAsks);

        // The rental tab replaces the rows. Row 1's first cross-city block opens proDetailBY with
        // Id G3.
        main.findViewById(R.id.rental_tex).performClick();
        assertEquals(Arrays.asList("泊寓蛇口店", "越秀公寓"), rows(main));
        ListView lv = main.findViewById(R.id.ev_cross_local);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_cross_city_first).performClick();
        assertEquals("WebViewActivity proDetailBY G3", opened(main));

        // Back on the new-house tab, row 1 is a local project and opens projectDetail with N2.
        main.findViewById(R.id.new_house_tex).performClick();
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.new_latest_house_lin).performClick();
        assertEquals("WebViewActivity projectDetail N2", opened(main));
    }

    @Test
    public void aListThatFailsCountsAsEmpty() throws Exception {
        // the rental project's status is no string: the app cannot read the rental list
        startLoggedIn(TestApi.data(DATA).replace("\"status\": \"4\"", "\"status\": {}"));
        MainActivityV2 main = home();
        // The new-house list is unchanged, while the rental tab shows only the cross-city pair and
        // no local rental row.
        assertEquals(Arrays.asList("福田一号", "南山二号", "天河甲+天河乙", "福田三号"), rows(main));
        main.findViewById(R.id.rental_tex).performClick();
        assertEquals(Arrays.asList("越秀公寓+越秀寓所"), rows(main));
    }

    @Test
    public void aCrossCityListThatFailsCountsAsEmpty() throws Exception {
        // a cross-city project's status is no string: the app cannot read the cross-city list
        startLoggedIn(TestApi.data(DATA).replace("\"越秀公寓\", \"productTypeCode\": \"2\", \"showCityCode\": \"440100\", \"status\": \"3\"",
                "\"越秀公寓\", \"productTypeCode\": \"2\", \"showCityCode\": \"440100\", \"status\": {}"));
        MainActivityV2 main = home();
        // With the cross-city list unreadable, the cross-city pair row is gone from the new-house
        // tab and only the local rental stays on the rental tab.
        assertEquals(Arrays.asList("福田一号", "南山二号", "福田三号"), rows(main));
        main.findViewById(R.id.rental_tex).performClick();
        assertEquals(Arrays.asList("泊寓蛇口店"), rows(main));
    }

    @Test
    public void bannerTodayFocusAndShortcutsOpenTheirPages() throws Exception {
        startLoggedIn(TestApi.data(DATA));
        MainActivityV2 main = home();
        // The banner's first child holds the pages; page 0 opens a project and page 1 a share page
        // with an external url.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals("WebViewActivity projectDetail N1", opened(main));
        pager.getChildAt(1).performClick();
        assertEquals("ShareWebviewAct https://news.example/1 A7", opened(main));

        RecyclerView focus = main.findViewById(R.id.rv_todayfocuse);
        assertEquals("深圳周报", ((TextView) focus.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        focus.getChildAt(0).performClick();
        // Runs any task queued on the main looper by the click before the started page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PeriodicalWebviewAct https://p.example/w?v=2019-06-10&estateIds=N1,N2&env=uat null", opened(main));

        main.findViewById(R.id.ll_record).performClick();
        // peekNextStartedActivity does not consume the intent, so opened() still reads the same
        // one.
        assertTrue(shadowOf(main).peekNextStartedActivity().getStringExtra("jsonParams").contains("\"UserName\":\"娜娜\""));
        assertEquals("WebViewActivity developBroker null", opened(main));
        main.findViewById(R.id.ll_money).performClick();
        assertTrue(shadowOf(main).peekNextStartedActivity().getStringExtra("jsonParams").contains("\"CityId\":\"440300\""));
        assertEquals("FullScreenWebViewAct myBills null", opened(main));
    }

    @Test
    public void aLocalProjectWithoutStatusIsListedWithoutALabel() throws Exception {
        // 南山二号 comes without a sale status
        startLoggedIn(TestApi.data(DATA).replace("\"status\": \"2\"}", "\"status\": \"\"}"));
        MainActivityV2 main = home();
        assertEquals(Arrays.asList("福田一号", "南山二号", "天河甲+天河乙", "福田三号"), rows(main));
        ListView lv = main.findViewById(R.id.ev_cross_local);
        // The status flag stays empty instead of showing a label.
        assertEquals("", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.latest_house_flag)).getText().toString());
    }

    @Test
    public void aVisitorOpensProjectsFromTheList() throws Exception {
        // No login: the server starts without a saved user, and a visitor can still open both
        // local and cross-city projects.
        TestApi.start(TestApi.data(DATA));
        MainActivityV2 main = home();
        ListView lv = main.findViewById(R.id.ev_cross_local);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.new_latest_house_lin).performClick();
        assertEquals("WebViewActivity projectDetail N1", opened(main));
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_cross_city_second).performClick();
        assertEquals("WebViewActivity projectDetail G2", opened(main));
    }
}
