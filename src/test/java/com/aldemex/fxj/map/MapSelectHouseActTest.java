/*
 * Exercises the map house-search activity against a local API server loaded with the projects
 * data. The city is preset in preferences, and the Baidu district or the device location is given
 * through system properties. openMap builds the activity and waits until the map is visible with
 * markers; tap, titles, text and card drive or read the markers and the project card. requests()
 * filters the server log down to product/sharesProductList calls made since setup, and reload runs
 * an action and returns the newest such call once the count grows. The static feature selection is
 * cleared before each test because it outlives activity instances.
 */
package com.aldemex.fxj.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.widget.CustomProgressDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

/** Map search: centre, one marker per project, the selected marker's card, and the two filters. */
@RunWith(RobolectricTestRunner.class)
public class MapSelectHouseActTest {
    private ApiServer api;
    /**
     * Size of the server's request log when the test began, so requests() sees only this test's
     * calls.
     */
    private int from;
    private MapSelectHouseAct activity;
    private BaiduMap map;

    @Before
    public void start() throws Exception {
        // SelectTeSe is static: a feature chosen in an earlier test would otherwise still be sent
        // as tag.
        MapSelectHouseAct.SelectTeSe.clear();
        api = TestApi.start(TestApi.data("src/test/data/building/projects.json"));
        from = api.requests().size();
        // The city used by the list request and by the project page's CityId.
        SharePreferenceHelper.putString("SELECT_CITYID", "440300");
        SharePreferenceHelper.putString("SELECT_CITYNAME", "深圳");
    }

    @After
    public void clear() {
        // Each test sets one of the two properties, so both are cleared.
        System.clearProperty("baidu.district");
        System.clearProperty("baidu.location");
    }

    private void openMap() {
        activity = Robolectric.buildActivity(MapSelectHouseAct.class).setup().get();
        final MapView view = (MapView) activity.findViewById(R.id.baiduMapView);
        map = view.getMap();
        // Markers appear only after the list request answers, and the map view may stay hidden
        // until then.
        TestApi.waitFor(() -> view.getVisibility() == View.VISIBLE && map.getMarkers().size() > 0);
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            out.add(m.getTitle());
        }
        return out;
    }

    /**
     * Clicks the first marker with the given title and fails the test if none matches, so a
     * missing project is reported instead of skipped.
     */
    private void tap(String title) {
        for (Marker m : map.getMarkers()) {
            if (m.getTitle().equals(title)) {
                map.performMarkerClick(m);
                return;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean card() {
        return activity.findViewById(R.id.projectInfoRL).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits until at least one more list request arrives, then returns the newest one's
     * parameters. If the action causes several requests, the last one wins.
     */
    private Map<String, String> reload(Runnable action) {
        final int before = requests().size();
        action.run();
        TestApi.waitFor(() -> requests().size() > before);
        return requests().get(requests().size() - 1);
    }

    private List<Map<String, String>> requests() {
        List<Map<String, String>> out = new ArrayList<>();
        List<ApiServer.Request> all = api.requests();
        for (ApiServer.Request r : all.subList(from, all.size())) {
            if (r.path.equals("product/sharesProductList")) {
                out.add(r.params);
            }
        }
        return out;
    }

    @Test
    public void mapCentresOnTheCityAndOpensTheTappedProject() {
        // The district value gives name, latitude and longitude; the map must centre on exactly
        // these.
        System.setProperty("baidu.district", "深圳,22.54,114.05");
        openMap();
        assertEquals(22.54, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(114.05, map.getMapStatus().target.longitude, 1e-9);
        // page 1 of the city's projects; those with a map position get a marker
        assertEquals("[0, 1, 2]", titles().toString());
        // Markers follow the list order, so index 1 is project "1" at the longitude in its map
        // data.
        assertEquals(113.953, map.getMarkers().get(1).getPosition().longitude, 1e-9);

        tap("0");
        assertTrue(card());
        assertEquals("福田一号", text(R.id.projectInfoNameTV));
        // The area shows minimum and maximum joined by a dash, followed by the unit.
        assertEquals("80-120㎡", text(R.id.projectInfoAreaTV));
        assertEquals("60000元/㎡", text(R.id.projectInfoPriceTV));
        assertEquals("福田路1号", text(R.id.projectInfoAddrTV));
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.projectInfoTagFlowL);
        assertEquals("地铁沿线", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        // Tapping the card opens a web page; the url fragment picks the page and jsonParams.data
        // carries the project id and city.
        activity.findViewById(R.id.projectInfoRL).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("#/projectDetail"));
        JsonObject data = JsonParser.parseString(page.getStringExtra("jsonParams")).getAsJsonObject().getAsJsonObject("data");
        assertEquals("P01", data.get("Id").getAsString());
        assertEquals("440300", data.get("CityId").getAsString());

        tap("1");
        assertEquals("泊寓南山店", text(R.id.projectInfoNameTV));
        // Project "1" takes its price suffix from R.string.rise instead of 元/㎡, and its card opens
        // a different page.
        assertEquals("2500" + activity.getString(R.string.rise), text(R.id.projectInfoPriceTV));
        activity.findViewById(R.id.projectInfoRL).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("#/proDetailBY"));
    }

    @Test
    public void aTapSelectsOneMarkerAndASecondTapOrTheMapLetsItGo() {
        System.setProperty("baidu.district", "深圳,22.54,114.05");
        openMap();
        tap("0");
        // Selecting "2" while "0" is selected must give "0" back its normal marker rather than add
        // one. That keeps three markers with three distinct titles.
        tap("2");
        // the first one went back, so every project still has exactly one marker
        assertEquals(3, map.getMarkers().size());
        assertEquals(3, new java.util.HashSet<>(titles()).size());
        assertEquals("南山一号", text(R.id.projectInfoNameTV));
        // A second tap on the selected marker closes the card.
        tap("2");
        assertFalse(card());
        tap("1");
        assertTrue(card());
        // A tap on empty map closes the card, and the marker count stays at three.
        map.performMapClick(new LatLng(22.0, 114.0));
        assertFalse(card());
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void districtAndFeatureFiltersReloadTheMarkers() {
        System.setProperty("baidu.district", "深圳,22.54,114.05");
        openMap();
        // The card is opened first, so the district pick can be shown to close it.
        tap("0");
        activity.findViewById(R.id.districtSelectRL).performClick();
        PopupWindow districts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final AdapterView<?> grid = (AdapterView<?>) districts.getContentView().findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        // Of the three districts, position 2 sends showCountryCode 440305. The list reloads, the
        // card closes and two markers remain.
        Map<String, String> sent = reload(() -> grid.performItemClick(null, 2, 2));
        assertEquals("440305", sent.get("showCountryCode"));
        assertFalse(card());
        TestApi.waitFor(() -> map.getMarkers().size() == 2);

        activity.findViewById(R.id.featureSelectRL).performClick();
        final PopupWindow features = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> tese = (AdapterView<?>) features.getContentView().findViewById(R.id.grid_view);
        // Choosing a feature sends nothing yet; the request goes out only on confirm.
        tese.performItemClick(null, 1, 1);
        // Confirming sends tag 12 and keeps the district from before, so the two filters combine
        // and one marker remains.
        sent = reload(() -> features.getContentView().findViewById(R.id.pop_up_confirm).performClick());
        assertEquals("12", sent.get("tag"));
        assertEquals("440305", sent.get("showCountryCode"));
        TestApi.waitFor(() -> map.getMarkers().size() == 1);
    }

    @Test
    public void withoutACityCentreTheMapTakesTheDevicesPlace() {
        // With only the location set and no district, the centre falls back to the device
        // position.
        System.setProperty("baidu.location", "22.6,114.1,深圳市");
        openMap();
        assertEquals(22.6, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(114.1, map.getMapStatus().target.longitude, 1e-9);
    }

    /** The test data with its first project (marker "0") replaced by the given one. */
    private void loadWithFirstProject(String project) throws Exception {
        // Replaces element 0 of the projects array and reloads the server, so marker "0" shows the
        // given project.
        JsonObject data = JsonParser.parseString(TestApi.data("src/test/data/building/projects.json")).getAsJsonObject();
        data.getAsJsonArray("projects").set(0, JsonParser.parseString(project));
        api.load(data.toString());
    }

    private void confirmFeature(int position) {
        activity.findViewById(R.id.featureSelectRL).performClick();
        final PopupWindow features = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AdapterView<?>) features.getContentView().findViewById(R.id.grid_view)).performItemClick(null, position, position);
        reload(() -> features.getContentView().findViewById(R.id.pop_up_confirm).performClick());
    }

    private boolean loading() {
        // Runs pending transactions first, so a dialog that was just shown or dismissed is
        // reflected in the fragment list.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomProgressDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aProjectWithAMinimumButNoMaximumSizeShowsTheMinimum() throws Exception {
        System.setProperty("baidu.district", "深圳,22.54,114.05");
        // maxArea is empty while minArea is 80; mapJson is a JSON string nested inside the string.
        loadWithFirstProject("{\"proCode\": \"P21\", \"name\": \"福田六号\", \"productTypeCode\": \"1\", \"showCityCode\": \"440300\","
                + " \"avgPrice\": \"70000\", \"minArea\": \"80\", \"maxArea\": \"\", \"mapJson\": \"{\\\"latitude\\\":\\\"22.541\\\",\\\"longitude\\\":\\\"114.051\\\"}\"}");
        openMap();
        tap("0");
        assertEquals("福田六号", text(R.id.projectInfoNameTV));
        // Only the minimum and the unit are shown, with no dash.
        assertEquals("80㎡", text(R.id.projectInfoAreaTV));
    }

    @Test
    public void aFailedListAfterAFeatureFilterHidesTheLoading() throws Exception {
        System.setProperty("baidu.district", "深圳,22.54,114.05");
        openMap();
        // a project of feature 12 that the app cannot read: the list request fails
        loadWithFirstProject("{\"proCode\": \"P21\", \"name\": \"福田六号\", \"productTypeCode\": \"1\", \"showCityCode\": \"440300\","
                + " \"tags\": [\"12\"], \"mapJson\": {\"latitude\": \"22.541\"}}");
        // The data is replaced after the map opened, so only the filtered reload meets the project
        // whose mapJson is an object here.
        confirmFeature(1);
        // Times out and fails the test if the progress dialog stays after the failed request.
        TestApi.waitFor(() -> !loading());
    }

    @Test
    public void leavingWithTheBackKeyForgetsTheFeatureFilter() {
        System.setProperty("baidu.district", "深圳,22.54,114.05");
        // The controller is kept so the activity can be taken down to destroy after the back key.
        ActivityController<MapSelectHouseAct> first = Robolectric.buildActivity(MapSelectHouseAct.class).setup();
        activity = first.get();
        map = ((MapView) activity.findViewById(R.id.baiduMapView)).getMap();
        TestApi.waitFor(() -> map.getMarkers().size() > 0);
        confirmFeature(1);
        activity.onBackPressed();
        first.pause().stop().destroy();

        // Index of the new activity's first list request, since the old activity's requests stay
        // in the log.
        int before = requests().size();
        openMap();
        // No tag on that first request shows the back key cleared SelectTeSe.
        assertEquals(null, requests().get(before).get("tag"));
    }
}
