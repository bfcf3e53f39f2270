/*
 * Tests the three activities that host the app's bundled web pages and supplies helpers the other
 * webview tests reuse. startLoggedIn loads web.json into the server with IMG replaced, then logs
 * in through the app's HTTP client and saves the answer as the user info. next() takes the next
 * started intent and builds that activity from it. bridge() returns the JavaScript interface
 * registered as "android", and lastJs() returns the last loaded URL, which for injected scripts is
 * a javascript: URL. Tests call bridge methods directly, as a page script would.
 */
package com.aldemex.fxj.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.PushBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.PushDataHelpUtil;
import com.aldemex.fxj.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The page hosts: WebViewActivity, FullScreenWebViewAct, NotitleWebviewAct. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Routes go after the hash, as in PAGE + "projectDetail".
     */
    static final String PAGE = "file:///android_asset/dist/index.html#/";

    /** Loads src/test/data/webview/web.json (IMG = a picture url) and logs agent 1001 in. */
    static apiserver.ApiServer startLoggedIn(String img) throws Exception {
        // IMG is replaced as plain text before the JSON is parsed, so an empty img leaves the
        // image fields empty.
        apiserver.ApiServer server = TestApi.start(TestApi.data("src/test/data/webview/web.json").replace("IMG", img));
        Map<String, String> m = new HashMap<>();
        m.put("phone", "13800000000");
        m.put("password", "123456");
        // Logging in over HTTP means the saved tokens were issued by this server and will be
        // accepted by it later.
        String data = HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/passwordLogin"), m, true).getJsonString();
        UserInfoUtil.saveUserInfo(GsonUtil.buildGson().fromJson(data, LoginBean.class));
        return server;
    }

    /** The activity the app started last, created and resumed. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking the class first makes a wrong start fail with a clear message, instead of
        // building the wrong activity type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static WebViewActivity open(String route) throws Exception {
        startLoggedIn("");
        WebViewActivity.LauchActivity(RuntimeEnvironment.getApplication(), PAGE + route, "{}", route);
        return next(WebViewActivity.class);
    }

    static FinishAcitivityFromJs bridge(Activity host) {
        // The object registered under "android" is a FinishAcitivityFromJs, which is why the tests
        // can call its methods.
        return (FinishAcitivityFromJs) shadowOf((WebView) host.findViewById(R.id.webView)).getJavascriptInterface("android");
    }

    static String lastJs(Activity host) {
        return shadowOf((WebView) host.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void routeOpensWithItsParamsBackGoesThroughThePagesCloseGoesToMain() throws Exception {
        startLoggedIn("");
        // The fifth argument names where close goes, and MainActivityV2 is checked further on.
        WebViewActivity.LauchActivity(RuntimeEnvironment.getApplication(), PAGE + "projectDetail", "{\"Id\":\"P001\"}", "项目信息", "MainActivityV2");
        WebViewActivity page = next(WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("项目信息", ((TextView) page.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(PAGE + "projectDetail", lastJs(page));
        // The params JSON reaches the page unchanged through getParams.
        assertEquals("{\"Id\":\"P001\"}", bridge(page).getParams());

        // With two history entries, a single back click leaves canGoBack false and the page open,
        // so back moved exactly one step.
        shadowOf(web).pushEntryToHistory(PAGE + "projectDetail");
        shadowOf(web).pushEntryToHistory(PAGE + "second");
        page.findViewById(R.id.backFL).performClick();
        assertFalse(page.isFinishing() || web.canGoBack());
        page.findViewById(R.id.closePageFL).performClick();
        assertEquals(MainActivityV2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenPageRefreshesTheTokensForThePage() throws Exception {
        apiserver.ApiServer server = startLoggedIn("");
        String old = SharePreferenceHelper.getString("accessToken");
        FullScreenWebViewAct.LauchActivity(RuntimeEnvironment.getApplication(), PAGE + "money", "{}", "我的佣金");
        final FullScreenWebViewAct page = next(FullScreenWebViewAct.class);
        // updateToken posts auth/updateToken and hands the new tokens to the page as a
        // getNewToken(...) script. Because this happens asynchronously, the test polls lastJs.
        bridge(page).updateToken();
        TestApi.waitFor(() -> String.valueOf(lastJs(page)).startsWith("javascript:getNewToken("));
        String token = SharePreferenceHelper.getString("accessToken");
        assertFalse(old.equals(token));
        assertTrue(lastJs(page).contains("\"access_token\":\"" + token + "\""));
        assertTrue(server.requests().toString().contains("auth/updateToken"));
        // The bridge's goBack does its work on the main thread, so the looper is idled before
        // isFinishing is checked.
        bridge(page).goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushedUrlOpensInThePageWithoutTitle() throws Exception {
        startLoggedIn("");
        // A push carrying only a url opens NotitleWebviewAct, which loads that url.
        PushDataHelpUtil.doAction(RuntimeEnvironment.getApplication(),
                GsonUtil.buildGson().fromJson("{\"url\":\"http://127.0.0.1/news\"}", PushBean.class));
        NotitleWebviewAct page = next(NotitleWebviewAct.class);
        assertEquals("http://127.0.0.1/news", lastJs(page));
        page.findViewById(R.id.finishFL).performClick();
        assertTrue(page.isFinishing());
    }
}
