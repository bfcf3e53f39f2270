/*
 * Drives the projects tab of MainActivityV2 under Robolectric against the local API server, loaded
 * from the projects data file. Requests the app sent are read back from the server's log, counting
 * from the index noted before each test. Every action that reloads the list is followed by waiting
 * until a new list request is logged and the refresh layout has settled. Filters are set through
 * their popups, each taken as the application's latest popup window. The static filter fields and
 * the stored city are reset before each test, and the activity is closed after it.
 */
package com.aldemex.fxj.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.homepage.view.SearchActivity;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.map.MapSelectHouseAct;
import com.aldemex.fxj.webview.WebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Projects tab: the list, its four filters, paging, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class BuildingFrgV2Test {
    static final String DATA = "src/test/data/building/projects.json";
    private ApiServer api;
    /**
     * Size of the server's request log when this test began; sent() only reads entries from here
     * on, because the server and its log last across all tests in the sandbox.
     */
    private int from;
    private ActivityController<MainActivityV2> controller;
    private MainActivityV2 activity;
    private BuildingFrgV2 frg;
    private ListView list;
    private SmartRefreshLayout refresh;

    /**
     * Runs even after a failed test; controller is still null in tests that never call openTab,
     * such as aClosedTabTakesNoLateAnswers, which closes its own screen.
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
        // the filter choices are static: each test starts from "all"
        BuildingFrgV2.SelectAreaId = "";
        BuildingFrgV2.SelectSortId = "";
        BuildingFrgV2.SelectYeTaiId = "";
        BuildingFrgV2.SelectTeSe.clear();
        // Starting the API also hands the test a fresh event bus and reloads the data file, so
        // data changed by an earlier test is replaced.
        api = TestApi.start(TestApi.data(DATA));
        from = api.requests().size();
        // The city is stored before the activity is built, so the tab's first requests carry
        // 440300, as tabListsProjectsAndOpensThem asserts.
        SharePreferenceHelper.putString("SELECT_CITYID", "440300");
        SharePreferenceHelper.putString("SELECT_CITYNAME", "深圳");
    }

    private void openTab() {
        controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        activity = controller.get();
        // The click only queues the fragment transaction; running it here makes the fragment and
        // its view available to look up.
        activity.findViewById(R.id.tab_project).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        frg = fragment(activity);
        list = (ListView) frg.getView().findViewById(R.id.list_lv);
        refresh = (SmartRefreshLayout) frg.getView().findViewById(R.id.pull_to_refresh);
        // The list, the area choices and the feature choices come from separate requests, so all
        // three are awaited before any test goes on.
        TestApi.waitFor(() -> names().size() > 0 && frg.mCityArea.size() > 0 && frg.mTese.size() > 0);
    }

    private static BuildingFrgV2 fragment(MainActivityV2 a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuildingFrgV2) {
                return (BuildingFrgV2) f;
            }
        }
        return null;
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no convertView, so the names come from the adapter's
            // current data, including rows off screen.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.latest_house_name)).getText().toString());
        }
        return out;
    }

    private List<Map<String, String>> sent(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        List<ApiServer.Request> all = api.requests();
        for (ApiServer.Request r : all.subList(from, all.size())) {
            if (r.path.equals(path)) {
                out.add(r.params);
            }
        }
        return out;
    }

    private Map<String, String> lastList() {
        List<Map<String, String>> l = sent("product/sharesProductList");
        // Throws if no list request has been sent since the test began.
        return l.get(l.size() - 1);
    }

    /** Waits for the next project-list answer after an action that asks for one. */
    private void listAnswered(int before) {
        // A higher count alone is not enough: the layout must also have finished both refreshing
        // and loading more, which is taken as the answer having been applied.
        TestApi.waitFor(() -> sent("product/sharesProductList").size() > before
                && !refresh.isRefreshing() && !refresh.isLoading());
    }

    private PopupWindow open(int container) {
        frg.getView().findViewById(container).performClick();
        // The click must open the popup at once, since it is read right after as the latest popup
        // window.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    private void pick(int container, int listId, int position) {
        // Counted before the click, so listAnswered waits for the request this pick causes and not
        // an earlier one.
        int before = sent("product/sharesProductList").size();
        AdapterView<?> grid = (AdapterView<?>) open(container).getContentView().findViewById(listId);
        // The position doubles as the row id; the row view is built from the adapter so the click
        // carries a real view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        listAnswered(before);
    }

    private Intent next() {
        // Each call takes the next launched activity off the shadow's queue, so successive calls
        // see launches in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabListsProjectsAndOpensThem() {
        openTab();
        // Ten rows make the first page; the eleventh project arrives on page 2 in the load-more
        // test.
        assertEquals(10, names().size());
        assertEquals("福田一号", names().get(0));
        assertEquals("440300", sent("sys/list/county").get(0).get("code"));
        assertEquals(1, sent("product/searchTags/440300").size());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("#/projectDetail"));
        // The detail page gets its route in url and the project, with the stored city id and name,
        // as JSON in jsonParams.
        JsonObject json = JsonParser.parseString(page.getStringExtra("jsonParams")).getAsJsonObject();
        assertEquals("proList", json.get("origin").getAsString());
        JsonObject data = json.getAsJsonObject("data");
        assertEquals("P01", data.get("Id").getAsString());
        assertEquals("1", data.get("FormatType").getAsString());
        assertEquals("福田一号", data.get("ItemName").getAsString());
        assertEquals("440300", data.get("CityId").getAsString());
        assertEquals("深圳", data.get("CityName").getAsString());
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        assertTrue(next().getStringExtra("url").endsWith("#/proDetailBY"));

        // The header buttons: messages opens the web page on its messages route, while search and
        // the map icon open their own activities.
        frg.getView().findViewById(R.id.messageImageV).performClick();
        assertTrue(next().getStringExtra("url").endsWith("#/messages"));
        frg.getView().findViewById(R.id.build_search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        frg.getView().findViewById(R.id.rl_project_map_icon).performClick();
        assertEquals(MapSelectHouseAct.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void eachFilterSendsItsKeyAndTheListFollows() {
        openTab();
        // the type filter: the city's types are asked for and replace the four defaults
        assertEquals("440300", sent("City/GetFormatTypeList").get(0).get("CityId"));
        // The types arrive on their own request, which openTab does not wait for.
        TestApi.waitFor(() -> frg.mYeTai.size() == 2);
        assertEquals("[新房, 泊寓]", typeNames().toString());

        // Position 2 of the area grid carries district code 440305, and the list narrows to six
        // projects.
        pick(R.id.area_container, R.id.grid_view, 2);
        assertEquals("440305", lastList().get("showCountryCode"));
        assertEquals(6, names().size());

        // Position 1 of the sort list is sent as priceDesc.
        pick(R.id.sort_container, R.id.listView, 1);
        assertEquals("priceDesc", lastList().get("sort"));
        assertEquals("南山一号", names().get(0));
        assertEquals("泊寓南山店", names().get(5));

        // Type position 1 is the second of the city's two types and is sent as code 2.
        pick(R.id.yetai_container, R.id.grid_view, 1);
        assertEquals("2", lastList().get("productTypeCode"));
        assertEquals("[泊寓南山店]", names().toString());

        int before = sent("product/sharesProductList").size();
        PopupWindow features = open(R.id.feature_container);
        AdapterView<?> grid = (AdapterView<?>) features.getContentView().findViewById(R.id.grid_view);
        // Two features are chosen without a row view; the list is asked for only after confirm,
        // with both ids joined by a comma in tag.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        features.getContentView().findViewById(R.id.pop_up_confirm).performClick();
        listAnswered(before);
        assertEquals("11,12", lastList().get("tag"));
        // No project matches all the filters, so the list is empty and the no-data view with its
        // text shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, frg.getView().findViewById(R.id.no_data_contain).getVisibility());
        assertEquals("暂无项目信息", ((TextView) frg.getView().findViewById(R.id.tv_no_data_text)).getText().toString());

        // a city whose type answer is empty: the popup gets the defaults back
        SharePreferenceHelper.putString("SELECT_CITYID", "440100");
        // Pausing and resuming makes the tab ask again for the types of the newly stored city; the
        // empty answer for 440100 brings back the four defaults.
        controller.pause().resume();
        TestApi.waitFor(() -> sent("City/GetFormatTypeList").size() == 2 && frg.mYeTai.size() == 4);
        assertEquals("[全部, 新房, 泊寓, 自定义]", typeNames().toString());
    }

    private List<String> typeNames() {
        // The type popup is opened and dismissed at once; its grid's adapter can still be read,
        // and each name comes from a freshly built row.
        AdapterView<?> types = (AdapterView<?>) open(R.id.yetai_container).getContentView().findViewById(R.id.grid_view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            out.add(((TextView) types.getAdapter().getView(i, null, types).findViewById(R.id.hotCityNameRTV)).getText().toString());
        }
        return out;
    }

    @Test
    public void loadMoreStopsAtTheTotalAndAsksAnEmptyPageAgain() throws Exception {
        openTab();
        // the last project is gone before page 2 is asked for: page 2 comes back empty
        JsonObject fewer = JsonParser.parseString(TestApi.data(DATA)).getAsJsonObject();
        // Index 10 is the eleventh project, the one page 2 would hold.
        fewer.getAsJsonArray("projects").remove(10);
        api.load(fewer.toString());
        int before = sent("product/sharesProductList").size();
        // autoLoadmore starts the page 2 request and returns true while loading more is still
        // allowed.
        assertTrue(refresh.autoLoadmore());
        listAnswered(before);
        assertEquals("2", lastList().get("pageNo"));
        // The empty page keeps the ten rows, and the next load asks for page 2 again rather than
        // page 3.
        assertEquals(10, names().size());

        api.load(TestApi.data(DATA));
        before = sent("product/sharesProductList").size();
        assertTrue(refresh.autoLoadmore());
        listAnswered(before);
        assertEquals("2", lastList().get("pageNo"));
        assertEquals(11, names().size());
        assertEquals("南山五号", names().get(10));
        // With all eleven projects shown the total is reached, so loading more is refused.
        assertFalse(refresh.autoLoadmore());

        before = sent("product/sharesProductList").size();
        // A refresh asks for page 1 again and the list goes back to its first ten rows.
        refresh.autoRefresh();
        listAnswered(before);
        assertEquals("1", lastList().get("pageNo"));
        assertEquals(10, names().size());
    }

    @Test
    public void aClosedTabTakesNoLateAnswers() throws Exception {
        // The screen is closed right after the tab opens, before the area and tag answers can be
        // applied.
        ActivityController<MainActivityV2> closing = Robolectric.buildActivity(MainActivityV2.class).setup();
        closing.get().findViewById(R.id.tab_project).performClick();
        closing.get().getSupportFragmentManager().executePendingTransactions();
        BuildingFrgV2 closed = fragment(closing.get());
        closing.get().finish();
        closing.pause().stop().destroy();
        TestApi.waitFor(() -> sent("product/searchTags/440300").size() == 1 && sent("sys/list/county").size() == 1);
        // The answers may still be posted after their requests were logged; the pause and a last
        // idle let them reach the main looper before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Both lists staying empty shows that the closed fragment took none of its late answers.
        assertTrue(closed.mCityArea.isEmpty());
        assertTrue(closed.mTese.isEmpty());
    }

    @Test
    public void aProjectWithoutTypeIsListedWithItsPrice() throws Exception {
        // 福田二号 comes without a product type
        api.load(TestApi.data(DATA).replace("\"福田二号\", \"productTypeCode\": \"1\"", "\"福田二号\", \"productTypeCode\": \"\""));
        openTab();
        // The row without a type keeps position 1, shows its name and price, and its tap opens the
        // formatTypeDetail route.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("福田二号", ((TextView) row.findViewById(R.id.latest_house_name)).getText().toString());
        assertEquals("62000", ((TextView) row.findViewById(R.id.avg_price_tex)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertTrue(next().getStringExtra("url").endsWith("#/formatTypeDetail"));
    }
}
