package com.aldemex.fxj.poster;

import static com.aldemex.fxj.poster.PosterAgent.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.HomeShareBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.poster.activity.*;
import com.aldemex.fxj.webview.*;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** The project share poster of an ad page (PhosterActivityNew) and the web page's poster (NewPhosterActivity). */
@RunWith(RobolectricTestRunner.class)
public class SharePosterTest {

    @After
    public void close() throws Exception {
        PosterAgent.close();
    }

    @Test
    public void adPagePosterGetsItsQrFromTheServerAndShares() throws Exception {
        ApiServer s = PosterAgent.login();
        // The title comes from the server, so it is waited for.
        ShareWebviewAct ad = PosterAgent.start(ShareWebviewAct.class, new Intent().putExtra("id", "1")).get();
        TestApi.waitFor(() -> "火热认筹".equals(text(ad, R.id.titleTV)));
        ad.findViewById(R.id.sharing_poster).performClick();
        // Started with the intent the ad page sent, so its extras are the ad's.
        PhosterActivityNew poster = PosterAgent.start(PhosterActivityNew.class, shadowOf(ad).getNextStartedActivity()).get();
        assertEquals("福田中心花园", text(poster, R.id.teleie_tex));
        assertEquals("小张", text(poster, R.id.img_my_photo_tex));
        ImageView qr = poster.findViewById(R.id.qrcode_img);
        // The QR address is built from the getQrcode reply and set asynchronously.
        TestApi.waitFor(() -> (s.baseUrl() + "qrcode/artifact/image/1").equals(PosterAgent.glideModel(qr)));
        assertEquals("P001", PosterAgent.last(s, "qrcode/artifact/getQrcode").get("sourceId"));

        // With a WeChat id stored, sharing goes to WeChat without authorisation first.
        SharePreferenceHelper.putString("WECHAT_WXID", "union-1");
        List<BaseReq> sent = new ArrayList<>();
        PosterAgent.installWeChat(sent);
        poster.findViewById(R.id.sharing_friends).performClick();
        // sharing_friends sends to a chat and records the share; sharing_poster sends to the
        // timeline. The order of "sent" follows the clicks.
        TestApi.waitFor(() -> sent.size() == 1 && "分享记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("P001", PosterAgent.last(s, "forward/saveItemForwardInfo").get("sourceId"));
        poster.findViewById(R.id.sharing_poster).performClick();
        TestApi.waitFor(() -> sent.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(0)).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
    }

    @Test
    public void adPosterShowsTheAdsOwnQr() throws Exception {
        ApiServer s = PosterAgent.login();
        // An ad with its own reviewQrcodeUrl shows that QR and makes no getQrcode request.
        String url = s.baseUrl() + "qrcode/artifact/image/review";
        HomeShareBean bean = GsonUtil.buildGson().fromJson("{\"data\":{\"reviewQrcodeUrl\":\"" + url + "\"}}", HomeShareBean.class);
        PhosterActivityNew poster = PosterAgent.start(PhosterActivityNew.class, new Intent().putExtra("homeShareBean", bean)).get();
        assertEquals(url, PosterAgent.glideModel((ImageView) poster.findViewById(R.id.qrcode_img)));
        assertEquals(0, PosterAgent.count(s, "qrcode/artifact/getQrcode"));
    }

    @Test
    public void posterThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        PosterAgent.login();
        // A plain file where the HCTrader folder belongs makes writing the poster fail. The parent
        // is made first so createNewFile has a directory; isFile() covers a file already there.
        File folder = new File(Environment.getExternalStorageDirectory(), "HCTrader");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile() || folder.isFile());
        PhosterActivityNew poster = PosterAgent.start(PhosterActivityNew.class, new Intent()
                .putExtra("homeShareBean", GsonUtil.buildGson().fromJson("{\"data\":{}}", HomeShareBean.class))).get();
        // go_back_img0 saves the poster; idling runs the posted work before the checks.
        poster.findViewById(R.id.go_back_img0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the saved toast nor a media scan may follow a failed write.
        assertNotEquals("成功保存图至像册", ShadowToast.getTextOfLatestToast());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        }
    }

    @Test
    @Config(shadows = PhosterActivityTest.FileImageDecoder.class)
    public void webPagePosterGetsItsQrFromTheServerAndSaves() throws Exception {
        ApiServer s = PosterAgent.login();
        WebViewActivity page = PosterAgent.start(WebViewActivity.class, new Intent()
                .putExtra("url", "file:///android_asset/dist/index.html#/projectDetail")).get();
        // The page's bridge is called directly, with an empty wechatSharePic; it starts
        // NewPhosterActivity.
        new FinishAcitivityFromJs(page, null).proDetail2Native("{\"proCode\":\"P002\",\"wechatSharePic\":\"\"}");
        NewPhosterActivity poster = PosterAgent.start(NewPhosterActivity.class, shadowOf(page).getNextStartedActivity()).get();
        ImageView qr = poster.findViewById(R.id.qrcode_img);
        TestApi.waitFor(() -> (s.baseUrl() + "qrcode/artifact/image/1").equals(PosterAgent.glideModel(qr)));
        // The logged-in user's phone, shown in groups of three, four and four digits.
        assertEquals("138-1234-5678", text(poster, R.id.info_usre_tex));
        Map<String, String> asked = PosterAgent.last(s, "qrcode/artifact/getQrcode");
        assertTrue(asked.get("dataJson").contains("\"proCode\":\"P002\""));

        poster.findViewById(R.id.right_tex).performClick();
        Intent share = shadowOf(poster).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("P002", share.getStringExtra("proCode"));
        // The forwardId of the QR request is passed on as "nowTimes".
        assertEquals(asked.get("forwardId"), share.getStringExtra("nowTimes"));
    }
}
