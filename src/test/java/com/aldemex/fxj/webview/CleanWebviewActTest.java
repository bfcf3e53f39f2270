/*
 * Tests the FAQ/notes page against the fake API server. DATA holds two type "2" entries for
 * different cities, and the page must take the selected city's entry, unescape its body and load
 * it with loadDataWithBaseURL. The page shows a title bar only when asked to. Missing extras close
 * the page with a toast and send no request.
 */
package com.aldemex.fxj.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The FAQ / notes page (extras type, hasTitle, title): the HTML About/GetFqa gives, unescaped. */
@RunWith(RobolectricTestRunner.class)
public class CleanWebviewActTest {
    /**
     * The 440300 body is escaped with %XX and %uXXXX sequences. Its text also contains a bare "%"
     * that no hex digits follow, which has to survive unescaping, as the expected HTML below
     * shows. The 440100 entry exists so that choosing by city matters.
     */
    static final String DATA = "{\"faqs\": [{\"type\": \"2\", \"cityId\": \"440100\", \"body\": \"other\"},"
            + " {\"type\": \"2\", \"cityId\": \"440300\", \"body\": \"%3Ch1%3E%u8D2D%u623F%u987B%u77E5%3C/h1%3E%3Cp style=%22color:%23e60012%22%3E100%</p>\"}]}";

    /**
     * setClass fills in the component on the caller's own intent, so the extras added by the test
     * stay on it.
     */
    static CleanWebviewAct open(Intent extras) {
        Intent i = extras.setClass(RuntimeEnvironment.getApplication(), CleanWebviewAct.class);
        return Robolectric.buildActivity(CleanWebviewAct.class, i).setup().get();
    }

    @Test
    public void showsTheUnescapedHtmlOfItsTypeAndCity() throws Exception {
        ApiServer server = TestApi.start(DATA);
        SharePreferenceHelper.putString("SELECT_CITYID", "440300");
        // Counting requests before the page opens lets the test find the page's own request at
        // index sent.
        int sent = server.requests().size();
        CleanWebviewAct a = open(new Intent().putExtra("type", "2").putExtra("hasTitle", true).putExtra("title", "购房须知"));
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        // The FAQ arrives asynchronously, so the test waits until HTML has been loaded.
        TestApi.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // as it is: a '#' or '%' of the html is no url escape (plain loadData would cut the page at the '#')
        assertEquals("<h1>购房须知</h1><p style=\"color:#e60012\">100%</p>", web.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html utf-8", web.getLastLoadDataWithBaseURL().mimeType + " " + web.getLastLoadDataWithBaseURL().encoding);
        assertEquals("购房须知", ((TextView) a.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleRL).getVisibility());
        // The request carries the selected city as the CityId parameter.
        assertEquals("440300", server.requests().get(sent).params.get("CityId"));

        // Without hasTitle the title bar is hidden, and finishFL still closes the page.
        CleanWebviewAct plain = open(new Intent().putExtra("type", "2"));
        assertEquals(View.GONE, plain.findViewById(R.id.titleRL).getVisibility());
        plain.findViewById(R.id.finishFL).performClick();
        assertTrue(plain.isFinishing());
    }

    /** A missing type, or a title bar without a title: the page closes and asks nothing. */
    @Test
    public void missingExtrasCloseThePageWithoutARequest() throws Exception {
        // Cases: no type at all; hasTitle without a title.
        ApiServer server = TestApi.start(DATA);
        int sent = server.requests().size();
        Intent[] cases = {new Intent(), new Intent().putExtra("type", "2").putExtra("hasTitle", true)};
        for (Intent extras : cases) {
            CleanWebviewAct a = open(extras);
            TestApi.waitFor(() -> true);
            assertTrue(a.isFinishing());
            assertEquals("数据缺失，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
        // The pause gives any stray request time to reach the server before the counts are
        // compared.
        Thread.sleep(300);
        assertEquals(sent, server.requests().size());
    }
}
