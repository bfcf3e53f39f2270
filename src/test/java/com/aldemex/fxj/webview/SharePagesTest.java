/*
 * Exercises the two share activities under Robolectric against a local API server loaded from the
 * webview test data. picture() writes a real PNG and registers a package named com.tencent.mm, so
 * the share code finds the WeChat client installed. weChat() then polls for the next activity the
 * application started and checks that it went to that package. Ad tests open ShareWebviewAct
 * through open(), while article tests reach PeriodicalWebviewAct by driving a WebViewActivity
 * bridge call from the main screen. The server field keeps the last started server so a test can
 * search its request log for the share and read records.
 */
package com.aldemex.fxj.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.HomeShareBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.poster.activity.PhosterActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The share pages: ShareWebviewAct (an ad with its buttons, or a url) and PeriodicalWebviewAct (opened through the main screen). */
@RunWith(RobolectricTestRunner.class)
public class SharePagesTest {

    /**
     * Set only by tests that inspect the request log; the other tests discard the server that
     * startLoggedIn returns.
     */
    private apiserver.ApiServer server;

    /** A picture file (for the data's IMG), with WeChat installed. */
    static String picture() throws Exception {
        // A temporary file is used so that whatever fetches the IMG URL from the data receives a
        // PNG it can decode.
        File img = File.createTempFile("share", ".png");
        try (FileOutputStream f = new FileOutputStream(img)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Gives the fake package one signature, so code that reads PackageInfo.signatures finds a
        // non-empty array.
        weChat.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The file: URI string returned here is what startLoggedIn puts in place of IMG in the
        // data.
        return img.toURI().toString();
    }

    /** What the app handed to WeChat last. */
    static Intent weChat() {
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        final Intent[] sent = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so polling until it is non-null
        // consumes the oldest start that has not been read yet.
        TestApi.waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        return sent[0];
    }

    /**
     * Launches ShareWebviewAct with one extra plus to=MainActivityV2. For "id" it waits until
     * advertisement_fram is visible, which means the ad answer has been applied. For "url" the
     * wait condition is true at once.
     */
    private static ShareWebviewAct open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWebviewAct.class).putExtra(extra, value);
        final ShareWebviewAct page = Robolectric.buildActivity(ShareWebviewAct.class, intent.putExtra("to", "MainActivityV2")).setup().get();
        TestApi.waitFor(() -> extra.equals("url") || page.findViewById(R.id.advertisement_fram).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void adIsSharedToFriendsWithItsImageAfterTheForwardIsRecorded() throws Exception {
        // The server is loaded with the picture, so the ad's image fields point at the PNG just
        // written.
        server = WebViewActivityTest.startLoggedIn(picture());
        SharePreferenceHelper.putString("WECHAT_WXID", "wx-1001");
        ShareWebviewAct page = open("id", "1");
        assertEquals("福田中心花园火热认筹", ((TextView) page.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.linear_layout)).getChildCount());
        page.findViewById(R.id.sharing_friends).performClick();
        Intent sent = weChat();
        // The "mini" transaction and the path on the uniteBuilding route show a mini-program
        // share, with estateid set to the ad's project code P001.
        assertEquals("mini", sent.getStringExtra("_wxapi_basereq_transaction"));
        assertTrue(sent.getStringExtra("_wxminiprogram_path").startsWith("pages/uniteBuilding/uniteBuilding?estateid=P001&"));
        // Waiting for the success toast makes sure the forward record was posted before the
        // request log is searched for the ad id 1 as sourceId.
        TestApi.waitFor(() -> "分享记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().toString().contains("\"sourceId\":\"1\""));
    }

    @Test
    public void adButtonsOpenTheProjectPageAndThePoster() throws Exception {
        // No picture is needed here, and the returned server is ignored.
        WebViewActivityTest.startLoggedIn("");
        ShareWebviewAct page = open("id", "1");
        page.findViewById(R.id.project_tex).performClick();
        // Read before the poster click, so each assertion takes the intent started by its own tap.
        Intent project = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), project.getComponent().getClassName());
        assertTrue(project.getStringExtra("url").endsWith("#/proDetailBY"));
        // The project page receives the ad's project code as Id inside its JSON params.
        assertTrue(project.getStringExtra("jsonParams").contains("\"Id\":\"P001\""));
        page.findViewById(R.id.sharing_poster).performClick();
        Intent poster = shadowOf(page).getNextStartedActivity();
        assertEquals(PhosterActivityNew.class.getName(), poster.getComponent().getClassName());
        // The poster page receives the whole parsed ad answer as a Serializable extra.
        assertEquals("P001", ((HomeShareBean) poster.getSerializableExtra("homeShareBean")).getData().getProCode());
    }

    /** The ad answer without its ad (no body, or data null): no share button to tap into the missing ad. */
    @Test
    public void adAnswerWithoutTheAdShowsNoShareButton() throws Exception {
        WebViewActivityTest.startLoggedIn("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWebviewAct.class).putExtra("id", "9");
        // Built directly rather than through open(), because open() waits for the ad frame, which
        // never becomes visible when the ad is missing.
        ShareWebviewAct page = Robolectric.buildActivity(ShareWebviewAct.class, intent).setup().get();
        // Both empty forms are fed straight to getRequest: a null answer and an answer whose data
        // is null. The test passes only if neither call throws and both views end up GONE.
        page.getRequest(null);
        page.getRequest(GsonUtil.buildGson().fromJson("{\"code\":0,\"data\":null}", HomeShareBean.class));
        assertEquals(View.GONE, page.findViewById(R.id.shareFL).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.advertisement_fram).getVisibility());
    }

    @Test
    public void sharedUrlLoadsAndBackReturnsToTheMainScreen() throws Exception {
        WebViewActivityTest.startLoggedIn("");
        // For a url, open() returns without waiting, and the load is checked right away.
        ShareWebviewAct page = open("url", "http://127.0.0.1/activity");
        assertEquals("http://127.0.0.1/activity", shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        page.findViewById(R.id.backFL).performClick();
        // Back starts MainActivityV2 and finishes the share page.
        assertEquals(MainActivityV2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /**
     * Builds the article page in stages. It starts a server with the picture, creates
     * MainActivityV2 as the launcher, opens the fk route and calls goFKDetail with an article
     * whose thumbnailUrl is the PNG. The intent that main started is then used to build
     * PeriodicalWebviewAct.
     */
    private PeriodicalWebviewAct openArticle() throws Exception {
        String picture = picture();
        server = WebViewActivityTest.startLoggedIn(picture);
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        WebViewActivity.LauchActivity(main, WebViewActivityTest.PAGE + "fk", "{}", "付款");
        WebViewActivityTest.bridge(WebViewActivityTest.next(WebViewActivity.class)).goFKDetail("{\"id\":\"501\","
                + "\"primaryTitle\":\"深圳楼市周报\",\"thumbnailUrl\":\"" + picture + "\",\"clickUrl\":\"http://127.0.0.1/weekly\","
                + "\"productIds\":\"P001\",\"showTime\":\"0610\"}");
        // Idling the main looper runs the work the bridge call posted, so the start of the article
        // page is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PeriodicalWebviewAct.class, article).setup().get();
    }

    @Test
    public void articleIsLoggedAsReadItsLinksOpenAndBackCloses() throws Exception {
        PeriodicalWebviewAct article = openArticle();
        // The page's view is an SDK web view whose first child is the platform WebView that
        // Robolectric shadows.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) article.findViewById(R.id.mWebView)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1/weekly?v=0610&estateIds=P001"));
        TestApi.waitFor(() -> server.requests().toString().contains("addLogAndReadTimes"));
        // The read log carries the article id 501 as housePeriodicalId.
        assertTrue(server.requests().toString().contains("\"housePeriodicalId\":\"501\""));
        // Calling the client's override directly stands in for a link tap, and the assertion shows
        // the link loads in the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/project/P001");
        assertEquals("http://127.0.0.1/project/P001", shadowOf(web).getLastLoadedUrl());
        // With no history entries pushed, back closes the page.
        article.onBackPressed();
        assertTrue(article.isFinishing());
    }

    @Test
    public void shareBindsWeChatFirstThenSharesTheArticleWithItsImage() throws Exception {
        PeriodicalWebviewAct article = openArticle();
        // The share tap first posts a share record (the toast plus sourceId 501) before any WeChat
        // intent is checked.
        article.findViewById(R.id.shareFL).performClick();
        TestApi.waitFor(() -> "分享记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().toString().contains("\"sourceId\":\"501\""));
        SharePreferenceHelper.putString("WECHAT_UNIONID", "union-1001");
        // A stored union id and event code 14 make the page call agent/bind/wechat, and only after
        // that does the WeChat intent appear.
        EventBusUtil.sendEvent(new Event<String>(14, ""));
        TestApi.waitFor(() -> server.requests().toString().contains("agent/bind/wechat"));
        Intent sent = weChat();
        // The shared web page uses the plain clickUrl, without the v and estateIds query added for
        // loading, and primaryTitle as its title.
        assertEquals("http://127.0.0.1/weekly", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("深圳楼市周报", sent.getStringExtra("_wxobject_title"));
    }

    @Test
    public void pageSharesAnImageThroughTheMainScreenOnceItIsDownloaded() throws Exception {
        String picture = picture();
        WebViewActivityTest.startLoggedIn(picture);
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        WebViewActivity.LauchActivity(main, WebViewActivityTest.PAGE + "share", "{}", "分享");
        // shareStyle "2" with an imageUrl asks for an image share, and it goes out only after the
        // PNG has been fetched.
        WebViewActivityTest.bridge(WebViewActivityTest.next(WebViewActivity.class))
                .shareWeb("{\"shareStyle\":\"2\",\"imageUrl\":\"" + picture + "\"}");
        Intent sent = weChat();
        // For shareStyle 2 the request's scene extra is 1.
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
