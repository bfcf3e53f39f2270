/*
 * Tests the start-up advert by writing an advert into the cache the way the app does, then driving
 * GuideUI and ScreenAdvAct while advancing the main looper by hand. cacheAd builds the advert JSON
 * and saves it through ScreenAdverUtil, and the first test also writes the image file the ad
 * screen shows. idle moves simulated time forward, so each one-second countdown tick can be
 * observed. The tests check that after a skip, a tap, a back press or a timeout, no pending tick
 * starts another activity.
 */
package com.aldemex.fxj.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.HomeStartupBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.main.GuideUI;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.ScreenAdverUtil;
import com.aldemex.fxj.webview.ShareWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start-up ad: the launcher shows a cached ad in its window, counts down, and taps through by jumpType. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdvActTest {

    /**
     * One day in milliseconds, used to place the advert's date window around now or away from it.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Caches an ad as the home tab does when the server answers one (ScreenAdverUtil.saveAdverCache). */
    private static void cacheAd(String onStatus, long startDate, long endDate, String jumpType, String clickUrl, String productTypeCode) {
        // Status and window come from the caller; cityId, jumpPageName and startupName are fixed,
        // and the tap checks later read them back as CityId, Id and title.
        JsonObject o = new JsonObject();
        o.addProperty("startupName", "开屏广告");
        o.addProperty("onStatus", onStatus);
        o.addProperty("startDate", startDate);
        o.addProperty("endDate", endDate);
        o.addProperty("cityId", "440300");
        o.addProperty("clickUrl", clickUrl);
        o.addProperty("jumpType", jumpType);
        o.addProperty("jumpPageName", "P100");
        o.addProperty("productTypeCode", productTypeCode);
        o.addProperty("uploadImg5", "http://127.0.0.1:1/share.png");
        // Gson maps the JSON onto HomeStartupBean, so these property names must match that bean's
        // serialized names.
        ScreenAdverUtil.saveAdverCache(new Gson().fromJson(o, HomeStartupBean.class));
    }

    private static void cacheAd(String jumpType, String clickUrl, String productTypeCode) {
        long now = System.currentTimeMillis();
        // Status 2 with a window from one day before to one day after now, the combination
        // canOpenAdver is shown to accept.
        cacheAd("2", now - DAY, now + DAY, jumpType, clickUrl, productTypeCode);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given simulated time, so the ad's delayed ticks
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String afterLauncher() {
        GuideUI guide = Robolectric.buildActivity(GuideUI.class).setup().get();
        // 1.5 simulated seconds give the launcher time to start its next screen; its choice is
        // then read from the started intent.
        idle(1500);
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsTheCachedAdCountsDownThenOpensTheMainScreen() throws Exception {
        cacheAd("3", "https://example.org/a", "1");
        // The image goes to the directory plus file name that ScreenAdverUtil exposes; a 6x10 PNG
        // makes it recognisable by width.
        try (FileOutputStream out = new FileOutputStream(ScreenAdverUtil.CompleteESBaseDir + ScreenAdverUtil.fileName)) {
            Bitmap.createBitmap(6, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(ScreenAdvAct.class.getName(), afterLauncher());

        ScreenAdvAct ad = Robolectric.buildActivity(ScreenAdvAct.class).setup().get();
        Drawable image = ((ImageView) ad.findViewById(R.id.adverImg)).getDrawable();
        // Width 6 proves the bitmap on screen is the file written above.
        assertEquals(6, ((BitmapDrawable) image).getBitmap().getWidth());
        TextView countDown = (TextView) ad.findViewById(R.id.countDownRTV);
        // After one simulated second the label reads 2s, after two it reads 1s, and only at three
        // does the main screen open.
        idle(1000);
        assertEquals("跳过\n2s", countDown.getText().toString());
        idle(1000);
        assertEquals("跳过\n1s", countDown.getText().toString());
        assertNull(shadowOf(ad).getNextStartedActivity());
        idle(1000);
        assertEquals(MainActivityV2.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adIsShownOnlyWithStatusTwoInsideItsDateWindow() {
        long now = System.currentTimeMillis();
        // With nothing cached, the advert cannot open.
        assertFalse(ScreenAdverUtil.canOpenAdver());
        cacheAd("1", now - DAY, now + DAY, "3", "", "1");
        // onStatus 1 is rejected even inside the window.
        assertFalse(ScreenAdverUtil.canOpenAdver());
        cacheAd("2", now + DAY, now + 2 * DAY, "3", "", "1");
        // A window starting tomorrow is not open yet.
        assertFalse(ScreenAdverUtil.canOpenAdver());
        cacheAd("2", now - 2 * DAY, now - DAY, "3", "", "1");
        // A window that ended yesterday has expired.
        assertFalse(ScreenAdverUtil.canOpenAdver());
        // With only the expired advert cached, the launcher goes straight to the main screen.
        assertEquals(MainActivityV2.class.getName(), afterLauncher());
        cacheAd("2", now - DAY, now + DAY, "3", "", "1");
        assertTrue(ScreenAdverUtil.canOpenAdver());
    }

    /** Taps the ad of the given kind; returns what it started and checks the timer starts nothing more. */
    private static Intent tapAd(String jumpType, String clickUrl, String productTypeCode) {
        cacheAd(jumpType, clickUrl, productTypeCode);
        ScreenAdvAct ad = Robolectric.buildActivity(ScreenAdvAct.class).setup().get();
        ad.findViewById(R.id.adverImg).performClick();
        // The tap's intent is read first, then three simulated seconds pass, and the countdown
        // must not start a second screen.
        Intent started = shadowOf(ad).getNextStartedActivity();
        idle(3000);
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertTrue(ad.isFinishing());
        return started;
    }

    @Test
    public void tappingTheAdOpensThePageItsJumpTypeNames() {
        // jumpType 2 with productTypeCode 2 opens the product detail address in WebViewActivity,
        // and the JSON body carries FormatType 2, Id from jumpPageName and CityId from cityId.
        Intent project = tapAd("2", "", "2");
        assertEquals(WebViewActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, project.getStringExtra("url"));
        assertEquals("MainActivityV2", project.getStringExtra("to"));
        JsonObject body = JsonParser.parseString(project.getStringExtra("jsonParams")).getAsJsonObject();
        assertEquals("index", body.get("origin").getAsString());
        JsonObject data = body.getAsJsonObject("data");
        assertEquals("P100", data.get("Id").getAsString());
        assertEquals("440300", data.get("CityId").getAsString());
        assertEquals("2", data.get("FormatType").getAsString());

        // With an empty productTypeCode, the project detail address is used and FormatType becomes
        // 1.
        Intent plain = tapAd("2", "", "");
        assertEquals(HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, plain.getStringExtra("url"));
        assertEquals("1", JsonParser.parseString(plain.getStringExtra("jsonParams")).getAsJsonObject()
                .getAsJsonObject("data").get("FormatType").getAsString());

        // jumpType 1 opens ShareWebviewAct with clickUrl, the advert name as title and
        // jumpPageName as id.
        Intent activity = tapAd("1", "https://example.org/act", "1");
        assertEquals(ShareWebviewAct.class.getName(), activity.getComponent().getClassName());
        assertEquals("https://example.org/act", activity.getStringExtra("url"));
        assertEquals("开屏广告", activity.getStringExtra("title"));
        assertEquals("P100", activity.getStringExtra("id"));
        assertEquals("MainActivityV2", activity.getStringExtra("to"));

        // jumpType 3 with an address opens that address in ShareWebviewAct.
        Intent link = tapAd("3", "https://example.org/link", "1");
        assertEquals(ShareWebviewAct.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.org/link", link.getStringExtra("url"));

        // an outside link without an address cannot be opened: on to the main screen
        Intent empty = tapAd("3", "", "1");
        assertEquals(MainActivityV2.class.getName(), empty.getComponent().getClassName());
    }

    @Test
    public void skipLeavesForTheMainScreenOnce() {
        cacheAd("3", "", "1");
        ScreenAdvAct ad = Robolectric.buildActivity(ScreenAdvAct.class).setup().get();
        // Tapping the countdown label skips: the main screen opens at once, and three more
        // simulated seconds must start nothing else.
        ad.findViewById(R.id.countDownRTV).performClick();
        assertEquals(MainActivityV2.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        idle(3000);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    /** Back during the countdown leaves the app: the queued tick opens nothing afterwards. */
    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        cacheAd("3", "", "1");
        ActivityController<ScreenAdvAct> c = Robolectric.buildActivity(ScreenAdvAct.class).setup();
        idle(1000);
        // The back press and full teardown come after one tick, while later ticks are still queued
        // on the looper.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
