/*
 * Drives ShopWebviewAct against the test server, using the profile data and a logged-in agent. The
 * first test checks the shop URL built from the agent, the city and the stored ecif ticket, and
 * the mixed-content setting. It also checks how back and close choose between going back in
 * history and finishing. The second test switches the shadowed connectivity state and sends the
 * connectivity broadcast, so the no-network banner can be seen following it.
 */
package com.aldemex.fxj.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.my.MyFrgNewTest;
import com.aldemex.fxj.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/** The points shop page: the URL shop/getEcifUrl gives, back and close, the no-network banner. */
@RunWith(RobolectricTestRunner.class)
public class ShopWebviewActTest {

    @Test
    public void loadsTheShopUrlAndGoesBackOrCloses() throws Exception {
        TestApi.start(MyFrgNewTest.data());
        MyFrgNewTest.login("13900000001", "pw1");
        // The ticket is stored before the activity is created, so it shows up as ticket=T9 in the
        // loaded URL.
        UserInfoUtil.setUserInfoByKey("USERINFO_EcifTicket", "T9");
        ShopWebviewAct a = Robolectric.buildActivity(ShopWebviewAct.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.mWebView));
        // The URL is loaded only after the shop/getEcifUrl answer arrives, so the test polls for
        // it.
        TestApi.waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals("https://shop.example/home?agentId=2001&cityId=440300&ticket=T9", web.getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.ll_net).getVisibility());
        // http scripts in the https shop page stay blocked (the bridge is on it); http images still load
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, ((WebView) a.findViewById(R.id.mWebView)).getSettings().getMixedContentMode());

        // While canGoBack is true, back calls goBack once and keeps the page open; close finishes
        // the page regardless.
        web.setCanGoBack(true);
        a.findViewById(R.id.backFL).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.closePageFL).performClick();
        assertTrue(a.isFinishing());

        // A fresh web view has no history, so back finishes this second page.
        ShopWebviewAct b = Robolectric.buildActivity(ShopWebviewAct.class).setup().get();
        b.findViewById(R.id.backFL).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void bannerFollowsTheNetwork() throws Exception {
        TestApi.start(MyFrgNewTest.data());
        MyFrgNewTest.login("13900000001", "pw1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page start offline, so the banner is visible right after
        // creation.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ShopWebviewAct> c = Robolectric.buildActivity(ShopWebviewAct.class).setup();
        View banner = c.get().findViewById(R.id.ll_net);
        assertEquals(View.VISIBLE, banner.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The page updates only when the broadcast arrives, and idling the main looper delivers
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
