/*
 * Tests the home tab's activity popup. One test starts the app logged in with the canned home
 * response, clicks the popup and checks the web page it opens and the per-city record of the last
 * open. The other test calls ActivepageUtils.canShowActivityPage directly, with a chosen selected
 * city and a stored last-open date. The record under ACTIVITY_PAGE_LASTOPENTIME is a JSON object
 * that maps a city id to a date string.
 */
package com.aldemex.fxj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.PopupBean;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.TimeUtils;
import com.aldemex.fxj.homepage.HomepageFrgTest;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.webview.ShareWebviewAct;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity popup of the home tab and the rules that decide whether it shows. */
@RunWith(RobolectricTestRunner.class)
public class ActivepageUtilsTest {

    /**
     * The popup is looked up by the fragment tag "CenterDialog", so the result is null when no
     * popup was shown.
     */
    private static DialogFragment popup(MainActivityV2 main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CenterDialog");
    }

    @Test
    public void homeTabShowsTheCityPopupOnceADay() throws Exception {
        HomepageFrgTest.startLoggedIn(TestApi.data("src/test/data/home/home.json"));
        MainActivityV2 main = HomepageFrgTest.home();
        // Clicking iv_look opens ShareWebviewAct with the activity URL from the canned data in the
        // "url" extra. It also writes today's date for the selected city 440300 into the record.
        popup(main).getDialog().findViewById(R.id.iv_look).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareWebviewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("https://act.example/1", page.getStringExtra("url"));
        assertEquals("{\"440300\":\"" + TimeUtils.getTodayDateStr() + "\"}",
                SharePreferenceHelper.getString(ActivepageUtils.ACTIVITY_PAGE_LASTOPENTIME));

        // Opening the home tab again on the same day, with today already recorded for 440300, adds
        // no popup fragment.
        assertNull("not again the same day", popup(HomepageFrgTest.home()));
    }

    /**
     * Stores the selected city, plus a record that holds lastOpen only under 440300. Any other
     * city therefore has no entry, as if it had never opened the popup.
     */
    private static boolean canShow(String popupJson, String city, String lastOpen) {
        SharePreferenceHelper.putString("SELECT_CITYID", city);
        SharePreferenceHelper.putString(ActivepageUtils.ACTIVITY_PAGE_LASTOPENTIME, "{\"440300\":\"" + lastOpen + "\"}");
        return ActivepageUtils.canShowActivityPage(new Gson().fromJson(popupJson, PopupBean.class));
    }

    @Test
    public void frequencyCountsPerCityForThisSystemsLivePopups() {
        // Frequency "1" shows unless the city's date is today. "3" shows only to a city with no
        // entry at all: 440300 is refused even with an old date, while 440100 is allowed. "2"
        // shows whatever the date. With frequency "2", publishSystem "1" or deleteFlag "1" each
        // block the popup, while "2" and "0", or leaving both out, let it show.
        String today = TimeUtils.getTodayDateStr();
        String daily = "{\"frequency\":\"1\"}";
        String once = "{\"frequency\":\"3\"}";
        String always = "{\"frequency\":\"2\"}";
        assertFalse(canShow(daily, "440300", today));
        assertTrue(canShow(daily, "440300", "2000-01-01"));
        assertTrue("another city has its own record", canShow(daily, "440100", today));
        assertFalse(canShow(once, "440300", "2000-01-01"));
        assertTrue(canShow(once, "440100", "2000-01-01"));
        assertTrue(canShow(always, "440300", today));
        assertFalse(canShow("{\"frequency\":\"2\",\"publishSystem\":\"1\"}", "440300", ""));
        assertFalse(canShow("{\"frequency\":\"2\",\"deleteFlag\":\"1\"}", "440300", ""));
        assertTrue(canShow("{\"frequency\":\"2\",\"publishSystem\":\"2\",\"deleteFlag\":\"0\"}", "440300", ""));
    }
}
