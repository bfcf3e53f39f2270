/*
 * Robolectric tests for the customers tab of the main screen. Each test runs against a local API
 * server filled from one JSON data file. start() records how many requests the server already
 * holds, so sent() and answered() see only this test's list requests. A test logs in first, then
 * calls openTab(), which waits for the first list answer. After that it drives refresh, load-more,
 * the filter popups or the row buttons, and reads rows back through the adapter. close() tears the
 * screen down after each test.
 */
package com.aldemex.fxj.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.event.CustomerListChangeEvent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.my.LoginAct;
import com.aldemex.fxj.util.UserInfoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import apiserver.ApiServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Customers tab: the agent's customers, the two filters, paging, call, recommend and detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFrgTest {
    /**
     * Package-visible so the customer search test can start its server from the same data.
     */
    static final String DATA = "src/test/data/customer/customers.json";
    private ApiServer api;
    /**
     * Index into api.requests() taken after the server starts; sent() skips everything before it,
     * so request counts passed to answered() are relative to this test.
     */
    private int from;
    private ActivityController<MainActivityV2> controller;
    private MainActivityV2 activity;
    private View root;
    private ListView list;
    private SmartRefreshLayout refresh;

    /**
     * A test that fails before building the activity leaves controller null, so teardown has
     * nothing to close.
     */
    @After
    public void close() {
        // a closed screen leaves the event bus
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    @Before
    public void start() throws Exception {
        api = TestApi.start(TestApi.data(DATA));
        // Taken once here; any requests the login makes stay in the list but are filtered out by
        // path in sent().
        from = api.requests().size();
    }

    /** Logs the agent in as the login screen does on success: the answer stored as the user info. */
    static void login(ApiServer api) throws Exception {
        // The login goes straight to the server with OkHttp and a JSON body. The "data" object of
        // the answer is turned into a LoginBean with the app's own Gson and saved, so the app then
        // sees a logged-in agent.
        Request request = new Request.Builder().url(api.baseUrl() + "auth/passwordLogin").post(RequestBody.create(
                MediaType.parse("application/json"), "{\"phone\":\"13800000000\",\"password\":\"123456\"}")).build();
        // execute() is synchronous, so the user info is saved before the method returns.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        UserInfoUtil.saveUserInfo(GsonUtil.buildGson().fromJson(data, LoginBean.class));
    }

    private void openTab() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_customer).performClick();
        // Runs the tab switch now so the fragment and its view exist before they are looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The last CustomerFrg in the manager's list supplies root, the view that every later
        // lookup goes through.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerFrg) {
                root = f.getView();
            }
        }
        list = (ListView) root.findViewById(R.id.list_lv);
        refresh = (SmartRefreshLayout) root.findViewById(R.id.pull_to_refresh);
        // Blocks until the tab's first list request has been sent and its answer has finished the
        // refresh.
        answered(0);
    }

    /**
     * Returns the params of each list request made since this test's start, oldest first.
     */
    private List<Map<String, String>> sent() {
        List<Map<String, String>> out = new ArrayList<>();
        List<ApiServer.Request> all = api.requests();
        for (ApiServer.Request r : all.subList(from, all.size())) {
            if (r.path.equals("customer/toker/listConstomer")) {
                out.add(r.params);
            }
        }
        return out;
    }

    private Map<String, String> last() {
        return sent().get(sent().size() - 1);
    }

    /**
     * before is how many list requests the caller has already seen. For example, after openTab one
     * has been sent, so answered(1) waits for the second and for both refresh and load-more to be
     * idle.
     */
    private void answered(int before) {
        TestApi.waitFor(() -> sent().size() > before && !refresh.isRefreshing() && !refresh.isLoading());
    }

    /** The row as shown: name|phone|time|project|status|deadline ("-" when hidden). */
    private String row(int i) {
        // A null convertView makes the adapter inflate a fresh row.
        View v = list.getAdapter().getView(i, null, list);
        TextView deadline = (TextView) v.findViewById(R.id.tv_deadline);
        return text(v, R.id.tv_name) + "|" + text(v, R.id.tv_phone) + "|" + text(v, R.id.tv_recommend_time) + "|"
                + text(v, R.id.tv_address) + "|" + text(v, R.id.tv_status) + "|"
                + (deadline.getVisibility() == View.VISIBLE ? deadline.getText() : "-");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Picks a filter and waits until the list has taken the answer. */
    private void pick(int container, int position) {
        // A one-element array, because the anonymous observer can change a captured array's
        // contents but not a captured local.
        final int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        // The observer is registered before the click so the change caused by the answer is
        // counted.
        list.getAdapter().registerDataSetObserver(observer);
        root.findViewById(container).performClick();
        // The filter grid lives in the application's latest popup window, not in the fragment's
        // views.
        AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_view);
        // The view argument is null; position and id are both the grid position.
        grid.performItemClick(null, position, position);
        TestApi.waitFor(() -> changes[0] > 0);
        // Unregistered so the next pick starts counting from zero.
        list.getAdapter().unregisterDataSetObserver(observer);
    }

    @Test
    public void tabListsTheCustomersWithStatusAndDeadline() throws Exception {
        login(api);
        openTab();
        // agentId comes from the logged-in user saved by login().
        assertEquals("1001", last().get("agentId"));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("李一|13900000001|推荐时间  2019-06-30 10:00|(深圳)福田一号|推荐中|20天后过期", row(0));
        assertEquals("王二|137****0002|推荐时间  2019-06-29 10:00|(深圳)福田一号|已到访|--", row(1));
        // no lostDays: no deadline, the status as sent
        assertTrue(row(2).endsWith("|已认购|-"));
        assertTrue(row(3).endsWith("|审核中|蓄客中"));
        // no days left: expired
        assertTrue(row(4).endsWith("|已过期|-"));
        assertTrue(row(5).endsWith("|审核中|30天后过期"));
        assertTrue(row(6).endsWith("|审核无效|30天后过期"));
        assertTrue(row(7).endsWith("|推荐待定|30天后过期"));

        // Load-more asks for page 2. One list request has been seen, hence answered(1); the two
        // extra rows take the count from 10 to 12.
        refresh.autoLoadmore();
        answered(1);
        assertEquals("2", last().get("pageNo"));
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(row(11).startsWith("褚十二|"));
    }

    @Test
    public void progressAndSortFiltersSendTheirKeys() throws Exception {
        login(api);
        openTab();
        // Before any filter is picked, the first request already carries Sort "1".
        assertEquals("1", last().get("Sort"));
        // Progress grid position 2 sends cusStatus "1", puts its label on the progress bar and
        // leaves 7 rows.
        pick(R.id.progress_container, 2);
        assertEquals("1", last().get("cusStatus"));
        assertEquals("推荐中", ((TextView) root.findViewById(R.id.progress)).getText().toString());
        assertEquals(7, list.getAdapter().getCount());

        // A sort pick keeps the progress filter already chosen, so cusStatus stays "1".
        pick(R.id.sort_container, 1);
        assertEquals("2", last().get("Sort"));
        assertEquals("1", last().get("cusStatus"));
        assertTrue(row(0).startsWith("褚十二|"));

        // Sort position 2 sends IsHideUnvalid "true"; none of the 6 rows left shows the invalid
        // status.
        pick(R.id.sort_container, 2);
        assertEquals("true", last().get("IsHideUnvalid"));
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertFalse(row(i).contains("审核无效"));
        }

        // Position 9 sends cusStatus "8"; the empty answer shows the no-result view and its text.
        pick(R.id.progress_container, 9);
        assertEquals("8", last().get("cusStatus"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_data_contain).getVisibility());
        assertEquals("暂无搜索结果", ((TextView) root.findViewById(R.id.tv_no_data_text)).getText().toString());
    }

    @Test
    public void callAsksFirstAndRecommendAndDetailOpenTheirPages() throws Exception {
        login(api);
        openTab();
        // Row 1 carries a masked phone, and its call icon gets no click listener.
        View masked = list.getAdapter().getView(1, null, list);
        assertFalse(masked.findViewById(R.id.iv_call).hasOnClickListeners());
        View row = list.getAdapter().getView(0, null, list);
        // The call first opens a dialog with the number; only its right button starts ACTION_CALL
        // with a tel: URI.
        row.findViewById(R.id.iv_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("13900000001", ((TextView) dialog.findViewById(R.id.dialog_base_content)).getText().toString());
        dialog.findViewById(R.id.dialog_base_right).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // The share icon opens the recommend page; jsonParams carries origin "custList" and the
        // row's project, name and phone.
        row.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertTrue(share.getStringExtra("url").endsWith("#/recommend"));
        JsonObject json = JsonParser.parseString(share.getStringExtra("jsonParams")).getAsJsonObject();
        assertEquals("custList", json.get("origin").getAsString());
        assertEquals("P01", json.getAsJsonObject("data").get("itemId").getAsString());
        assertEquals("李一", json.getAsJsonObject("data").get("cusName").getAsString());
        assertEquals("13900000001", json.getAsJsonObject("data").get("Phone").getAsString());

        // A row click opens the detail page with the row's customer and intention ids.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("#/cusdetail"));
        JsonObject data = JsonParser.parseString(detail.getStringExtra("jsonParams")).getAsJsonObject().getAsJsonObject("data");
        assertEquals("C01", data.get("custId").getAsString());
        assertEquals("L01", data.get("intentionId").getAsString());

        // The search bar starts CustomerSearchActivity.
        root.findViewById(R.id.search_container).performClick();
        assertEquals(CustomerSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        login(api);
        openTab();
        // Reloading the data drops the login, so page 2 is requested but fails and the list keeps
        // 10 rows.
        api.load(TestApi.data(DATA)); // the server forgets the login: the next page fails
        refresh.autoLoadmore();
        answered(1);
        assertEquals("2", last().get("pageNo"));
        assertEquals(10, list.getAdapter().getCount());

        // After logging in again, load-more asks for page 2 again rather than page 3, and the list
        // grows to 12.
        login(api);
        refresh.autoLoadmore();
        answered(2);
        assertEquals("2", last().get("pageNo"));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void aChangedListIsLoadedAgainWhenTheTabComesBack() throws Exception {
        login(api);
        openTab();
        // The change event is posted while the tab is showing; going to the home tab and back
        // makes the tab send a fresh list request with pageNo "1".
        EventBus.getDefault().post(new CustomerListChangeEvent());
        activity.findViewById(R.id.tab_homepage).performClick();
        activity.findViewById(R.id.tab_customer).performClick();
        answered(1);
        assertEquals("1", last().get("pageNo"));
    }

    @Test
    public void aRecycledRowShowsNoTimeForACustomerWithoutOne() throws Exception {
        // 褚十二 (the last row) comes without a recommend time
        api.load(TestApi.data(DATA).replace("\"expireTime\": \"2019-06-19 10:00\"", "\"expireTime\": \"\""));
        login(api);
        openTab();
        refresh.autoLoadmore();
        answered(1);
        // Row 11 is drawn into the view first built for row 0, so an empty time proves the old
        // text is cleared, not kept.
        View recycled = list.getAdapter().getView(11, list.getAdapter().getView(0, null, list), list);
        assertEquals("褚十二", text(recycled, R.id.tv_name));
        assertEquals("", text(recycled, R.id.tv_recommend_time));
    }

    @Test
    public void withoutLoginTheTabGoesToTheLoginScreen() {
        // No login here, though start() has still started the server.
        controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_customer).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        // Opening the customers tab without a user starts LoginAct and finishes the main screen.
        assertTrue(activity.isFinishing());
    }
}
