/*
 * Drives the city picker activity under Robolectric. Each test runs as a logged-in user whose home
 * data comes from a JSON file, and the device location is given through the baidu.location system
 * property. Tests open the picker through picker(), which blocks until both the located city and
 * the hot-city grid are filled. They then tap grid cells or labels and check the result code, the
 * preference keys written, the history grid and the city-change events. The test instance
 * registers on the default EventBus in setUp, so every posted CitySelectChangeEvent is collected
 * in posted. tearDown unregisters it and clears the property, so the next test starts from
 * neither.
 */
package com.aldemex.fxj.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.CityListBean;
import com.aldemex.fxj.event.CitySelectChangeEvent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.homepage.HomepageFrgTest;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.widget.RulerWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city picker (current, located, history, hot cities, A-Z list); the home tab follows a pick. */
@RunWith(RobolectricTestRunner.class)
public class CitylistActTest {

    /**
     * Collects each CitySelectChangeEvent received while registered, as "id name" in arrival
     * order. JUnit builds a new instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onCity(CitySelectChangeEvent e) {
        posted.add(e.id + " " + e.name);
    }

    @Before
    public void setUp() throws Exception {
        // Logs in with the home data that HomepageFrgTest uses, so MainActivityV2 in the first
        // test loads a real home list and the picker has a current city.
        HomepageFrgTest.startLoggedIn(TestApi.data("src/test/data/home/home.json"));
        // Gives latitude, longitude and city name; picker() waits for the located-city label to
        // read 广州 while this is set.
        System.setProperty("baidu.location", "23.13,113.26,广州市");
        // Without this registration posted stays empty, and the event assertions would pass or
        // fail for the wrong reason.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters so that a later test's events are not delivered to this finished instance.
        EventBus.getDefault().unregister(this);
        System.clearProperty("baidu.location");
    }

    /**
     * Runs the full create/start/resume lifecycle with the given intent, then waits for two
     * asynchronous loads: the located-city label and a non-empty hot-city grid. Reading the views
     * before both arrive would see empty text or zero cells.
     */
    private static CitylistAct picker(Intent intent) {
        CitylistAct city = Robolectric.buildActivity(CitylistAct.class, intent).setup().get();
        TestApi.waitFor(() -> "广州".equals(text(city, R.id.locationCityNameRTV))
                && ((GridView) city.findViewById(R.id.hotCityGV)).getCount() > 0);
        return city;
    }

    private static String text(CitylistAct city, int id) {
        return ((TextView) city.findViewById(id)).getText().toString();
    }

    /**
     * Builds each cell through the adapter rather than through the grid's child views, so every
     * position is read whether or not it was laid out. The order matches adapter positions.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.hotCityNameRTV)).getText().toString());
        }
        return out;
    }

    private static List<String> history(CitylistAct city) {
        return names((GridView) city.findViewById(R.id.histovyCityGV));
    }

    /**
     * Fires the grid's item-click listener with position and id both set to position, passing a
     * freshly built cell view, which is the same path as a tap.
     */
    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void pickingACityStoresItAndTheHomeTabReloadsForIt() throws Exception {
        // Keeps the controller so the main screen can be paused while the picker covers it and
        // resumed afterwards.
        ActivityController<MainActivityV2> mc = Robolectric.buildActivity(MainActivityV2.class).setup();
        MainActivityV2 main = mc.get();
        // Waits for the home list before tapping, so the tap happens on a fully loaded screen.
        TestApi.waitFor(() -> ((ListView) main.findViewById(R.id.ev_cross_local)).getAdapter() != null);
        main.findViewById(R.id.ll_choose_city).performClick();
        // The city tap must start the picker for a result with request code 200; the same intent
        // is reused to open the picker below.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, asked.requestCode);
        // Stops main so that the later start/resume runs the home tab's refresh after the pick.
        mc.pause().stop();

        CitylistAct city = picker(asked.intent);
        // The shown current city and the one-entry history come from state saved before the picker
        // opened, not from the location property.
        assertEquals("深圳", text(city, R.id.currentCityNameRTV));
        assertEquals(Arrays.asList("深圳"), history(city));
        GridView hot = city.findViewById(R.id.hotCityGV);
        assertEquals(Arrays.asList("深圳", "广州"), names(hot));
        // The A-Z ruler is a static array: an empty first entry, then the initials present in the
        // loaded city list.
        assertEquals(Arrays.asList("", "B", "C", "G", "H", "S", "W"), Arrays.asList(RulerWidget.indexStr));

        // Position 1 of hot is 广州. The pick must set result 101, store its id and name and post
        // exactly one event.
        pick(hot, 1);
        assertEquals(101, shadowOf(city).getResultCode());
        assertEquals("440100", SharePreferenceHelper.getString("SELECT_CITYID"));
        assertEquals("广州", SharePreferenceHelper.getString("SELECT_CITYNAME"));
        assertEquals(Arrays.asList("440100 广州"), posted);

        // Hands the picker's 101 result to main by hand, because the two activities run under
        // separate controllers; start/resume then lets the home tab reload for 广州.
        shadowOf(main).receiveResult(asked.intent, 101, null);
        mc.start().resume();
        TestApi.waitFor(() -> ((ListView) main.findViewById(R.id.ev_cross_local)).getAdapter() != null
                && HomepageFrgTest.rows(main).equals(Arrays.asList("天河甲", "天河乙", "珠江新城")));
        assertEquals("广州", ((TextView) main.findViewById(R.id.tv_addressname)).getText().toString());
    }

    @Test
    public void historyKeepsTheSixLatestCitiesNewestFirst() {
        // Stores seven entries, more than the six the history grid keeps.
        SharePreferenceHelper.putString("HISTORY_CITY", "[{\"id\":\"440300\",\"name\":\"深圳\"},{\"id\":\"440100\",\"name\":\"广州\"},"
                + "{\"id\":\"310100\",\"name\":\"上海\"},{\"id\":\"110100\",\"name\":\"北京\"},{\"id\":\"330100\",\"name\":\"杭州\"},"
                + "{\"id\":\"510100\",\"name\":\"成都\"},{\"id\":\"999999\",\"name\":\"停用\"}]");
        CitylistAct city = picker(new Intent());
        ListView all = city.findViewById(R.id.cityListView);
        // In this data, adapter row 7 of the A-Z list holds the group containing 武汉 at cell 0.
        GridView wRow = all.getAdapter().getView(7, null, all).findViewById(R.id.cityGV);
        pick(wRow, 0);
        // 武汉 goes in front and the stored list follows in order, cut to six. That keeps 深圳, 广州,
        // 上海, 北京 and 杭州, while 成都 and 停用 drop off.
        assertEquals(Arrays.asList("武汉", "深圳", "广州", "上海", "北京", "杭州"),
                history(picker(new Intent())));

        CitylistAct again = picker(new Intent());
        // Position 3 of 武汉, 深圳, 广州, 上海, … is 上海. Picking an entry already in the history moves it
        // to the front without a duplicate.
        pick((GridView) again.findViewById(R.id.histovyCityGV), 3);
        assertEquals(Arrays.asList("上海", "武汉", "深圳", "广州", "北京", "杭州"),
                history(picker(new Intent())));
    }

    @Test
    public void typeNineStoresTheUsersCityInstead() {
        // With type "9" the picker edits the user's own city. Tapping the located city returns 102
        // and writes USERINFO_City, leaves SELECT_CITYID at its earlier 440300 and posts no event.
        CitylistAct city = picker(new Intent().putExtra("type", "9"));
        city.findViewById(R.id.locationCityNameRTV).performClick();
        assertEquals(102, shadowOf(city).getResultCode());
        assertEquals("440100", SharePreferenceHelper.getString("USERINFO_City"));
        assertEquals("440300", SharePreferenceHelper.getString("SELECT_CITYID"));
        assertEquals(new ArrayList<String>(), posted);
    }

    @Test
    public void typeNineWithTheUsersCityKeepsTheShownCityWhenItIsTapped() {
        // The user's city passed in the extras must replace the current-city label, and tapping it
        // keeps that city.
        CitylistAct city = picker(new Intent().putExtra("type", "9")
                .putExtra("cityIdFromUserInfo", "440100").putExtra("cityNameFromUserInfo", "广州"));
        assertEquals("广州", text(city, R.id.currentCityNameRTV));
        city.findViewById(R.id.currentCityNameRTV).performClick();
        assertEquals(102, shadowOf(city).getResultCode());
        assertEquals("440100", SharePreferenceHelper.getString("USERINFO_City"));
        assertEquals("广州", SharePreferenceHelper.getString("USERINFO_CityName"));
        assertEquals("440300", SharePreferenceHelper.getString("SELECT_CITYID"));
    }

    @Test
    public void aCityListAnswerWithoutCitiesChangesNothing() {
        CitylistAct city = picker(new Intent());
        ListView all = city.findViewById(R.id.cityListView);
        // Row count taken before the two empty answers and compared after both.
        int rows = all.getAdapter().getCount();
        // the server answered data null, or nothing was parsed
        city.onGetCityListDataSuc(GsonUtil.buildGson().fromJson("{\"code\":200,\"data\":null}", CityListBean.class));
        // A null bean, like a bean whose data is null, must return without touching the A-Z
        // adapter or the history.
        city.onGetCityListDataSuc(null);
        assertEquals(rows, all.getAdapter().getCount());
        assertEquals(Arrays.asList("深圳"), history(city));
    }
}
