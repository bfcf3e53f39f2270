/*
 * Boots the app the way the launcher does, with TestApi serving start-data.json. The test checks
 * that GuideUI is the MAIN/LAUNCHER entry, lets the looper run for three seconds and follows the
 * intent GuideUI starts into MainActivityV2. shown judges tab visibility over the fragment
 * manager's fragments. cityOf reads the CityId of a recorded request, so the project tab's request
 * can be checked against the stored default city.
 */
package com.aldemex.fxj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.building.BuildingFrgV2;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.homepage.HomepageFrg;

import apiserver.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The start: the launcher opens the main screen, whose four tabs switch by tap and by event. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheMainScreenWithFourTabs() throws Exception {
        ApiServer api = TestApi.start(TestApi.data("stubs/apiserver/start-data.json"));
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(GuideUI.class.getName(), found.get(0).activityInfo.name);

        GuideUI guide = Robolectric.buildActivity(GuideUI.class).setup().get();
        // Runs the messages due within three seconds of looper time, which is enough for GuideUI
        // to start the next screen without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // a first start without a login stores the default city
        assertEquals("440300", SharePreferenceHelper.getString("SELECT_CITYID"));

        MainActivityV2 activity = Robolectric.buildActivity(MainActivityV2.class, next).setup().get();
        String[] names = {"首页", "项目", "客户", "我的"};
        int[] tabs = {R.id.tab_homepage, R.id.tab_project, R.id.tab_customer, R.id.tab_my};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], ((TextView) activity.findViewById(tabs[i])).getText().toString());
        }
        assertTrue(shown(activity, HomepageFrg.class));

        activity.findViewById(R.id.tab_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, BuildingFrgV2.class));
        assertFalse(shown(activity, HomepageFrg.class));
        assertEquals("深圳", ((TextView) activity.findViewById(R.id.tv_addressname)).getText().toString());
        // The project tab sends its request asynchronously, so the test polls the recorded
        // requests until one with this path appears.
        TestApi.waitFor(() -> cityOf(api, "City/GetFormatTypeList") != null);
        assertEquals("440300", cityOf(api, "City/GetFormatTypeList"));

        // Posting this string on the default EventBus is the event route back to the home tab.
        EventBus.getDefault().post("打开首页");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, HomepageFrg.class));
        assertFalse(shown(activity, BuildingFrgV2.class));
    }

    /**
     * Returns the CityId of the first recorded request with the given path, or null when there is
     * no such request.
     */
    private static String cityOf(ApiServer api, String path) {
        for (ApiServer.Request r : api.requests()) {
            if (r.path.equals(path)) {
                return r.params.get("CityId");
            }
        }
        return null;
    }

    private static boolean shown(MainActivityV2 activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts as shown only while it is added and not hidden, so a hidden tab
            // that stays in the manager does not count.
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
