/*
 * Calls the JavaScript bridge methods the page would call, on the bridge of a WebViewActivity
 * opened by WebViewActivityTest.open. It then checks what the app did: stored preferences, started
 * activities, toasts, dialogs, and the javascript: URL last loaded into the page (lastJs). Pickers
 * are found through Robolectric shadows after the main looper is idled, then searched by text or
 * view type with the two tree helpers. Camera tests register a minimal MediaStore provider and
 * answer the capture and crop requests with a written JPEG.
 */
package com.aldemex.fxj.webview;

import static com.aldemex.fxj.webview.WebViewActivityTest.bridge;
import static com.aldemex.fxj.webview.WebViewActivityTest.lastJs;
import static com.aldemex.fxj.webview.WebViewActivityTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.widget.CustomProgressDialog;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.my.LoginAct;
import com.aldemex.fxj.showimageview.ShowImageActivity;
import com.aldemex.fxj.util.MediaFileScanner;
import com.aldemex.fxj.video.VideoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The bridge FinishAcitivityFromJs, called as the page calls it, and what the app did. */
@RunWith(RobolectricTestRunner.class)
public class FinishAcitivityFromJsTest {

    @Test
    public void userInfoIsReadWithFallbacksAndPatchedInTheStoredLogin() throws Exception {
        // A known key returns one field. An empty key or "undefined" falls back to the whole agent
        // info as JSON, whose id here is 1001.
        FinishAcitivityFromJs js = bridge(open("personal"));
        assertEquals("张伟", js.getUserInfoByKey("USERINFO_Name"));
        for (String key : new String[]{"", "undefined"}) {
            assertEquals("1001", GsonUtil.buildGson().fromJson(js.getUserInfoByKey(key), LoginBean.AgentInfoBean.class).getId());
        }
        // Each setter patches the stored login: AgentType goes into agentInfo, Name into name,
        // Phone into accountName and Addr into agentInfo.addr. NickName is asserted to leave the
        // login's nickName at 张伟, yet reading that key back returns the new value.
        js.setUserInfoByKey("USERINFO_AgentType", "3");
        js.setUserInfoByKey("USERINFO_Name", "李娜");
        js.setUserInfoByKey("USERINFO_Phone", "13900000000");
        js.setUserInfoByKey("USERINFO_Addr", "南山区");
        js.setUserInfoByKey("USERINFO_NickName", "娜娜");
        LoginBean login = GsonUtil.buildGson().fromJson(js.getUserInfos(), LoginBean.class);
        assertEquals("3 李娜 13900000000 南山区 张伟", login.getAgentInfo().getAgentType() + " " + login.getName() + " "
                + login.getAccountName() + " " + login.getAgentInfo().getAddr() + " " + login.getNickName());
        assertEquals("娜娜", js.getUserInfoByKey("USERINFO_NickName"));
    }

    @Test
    public void tokensGoToThePageAndATimeoutLogsOut() throws Exception {
        WebViewActivity page = open("personal");
        FinishAcitivityFromJs js = bridge(page);
        // getToken returns JSON whose access_token equals the stored accessToken preference.
        assertTrue(js.getToken().contains("\"access_token\":\"" + SharePreferenceHelper.getString("accessToken") + "\""));
        // A token timeout starts LoginAct, empties loginInfo and finishes the page.
        js.refreshTokenTimeout();
        assertEquals(LoginAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceHelper.getString("loginInfo"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cityFallsBackToTheLocatedCityThenShenzhenAndHostIsTheApiSetting() throws Exception {
        FinishAcitivityFromJs js = bridge(open("personal"));
        assertEquals(System.getProperty("fxj.api.host"), js.getHost());
        // Each row gives the preference group, the id and name to store, then the expected id and
        // name. With nothing selected the city is 440300 深圳. A located 广州 takes over while the
        // selection is still empty, and a selected 北京 wins over both.
        String[][] steps = {{"SELECT_CITY", "", "", "440300", "深圳"}, {"LOCATION_CITY", "440100", "广州", "440100", "广州"},
                {"SELECT_CITY", "110000", "北京", "110000", "北京"}};
        for (String[] s : steps) {
            // Rows starting with "S" write SELECT_CITYID, and the others write LOCATION_CITYCODE.
            // The name key is the group plus "NAME".
            SharePreferenceHelper.putString(s[0].startsWith("S") ? "SELECT_CITYID" : "LOCATION_CITYCODE", s[1]);
            SharePreferenceHelper.putString(s[0] + "NAME", s[2]);
            assertEquals(s[3] + s[4], js.getSelectCityId() + js.getSelectCityName());
        }
    }

    @Test
    public void cityListOfTypeNineChangesTheUserCityAndTellsThePage() throws Exception {
        WebViewActivity page = open("personal");
        // Type "9" opens the city list for a result.
        bridge(page).openCityListPage("9");
        IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        CitylistAct cities = Robolectric.buildActivity(CitylistAct.class, asked.intent).setup().get();
        final GridView hot = (GridView) cities.findViewById(R.id.hotCityGV);
        // The hot-city grid is filled asynchronously, and the test data gives it two entries.
        TestApi.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 2);
        // Picking position 1 stores 440100 as the user's city but leaves SELECT_CITYID at 440300.
        hot.performItemClick(null, 1, 1);
        assertEquals("440100", SharePreferenceHelper.getString("USERINFO_City"));
        assertEquals("440300", SharePreferenceHelper.getString("SELECT_CITYID"));
        // The city list's result code is handed back to the page, which then calls
        // getSelectCityResult with the chosen city's JSON.
        shadowOf(page).receiveResult(asked.intent, shadowOf(cities).getResultCode(), null);
        assertTrue(lastJs(page), lastJs(page).matches("javascript:getSelectCityResult\\(.*\"cityId\":\"440100\".*"));
    }

    /**
     * Depth-first search that collects every view of the given type. It doesn't descend into a
     * ListView, so a picker column is collected itself but its rows are not.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && !(root instanceof ListView) && i < ((ViewGroup) root).getChildCount(); i++) {
            find(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * Returns the first TextView, in tree order, whose text equals the given string, and throws an
     * AssertionError when none does.
     */
    private static TextView text(View root, String text) {
        for (TextView v : find(root, TextView.class, new ArrayList<TextView>())) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Idling first lets the bridge's posted dialog show; the latest dialog's decor view is then
     * the picker to search.
     */
    private static View picker() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void pickersAnswerThePage() throws Exception {
        WebViewActivity page = open("bankCard");
        // showSelect opens a PopupWindow. Confirming without moving answers the page with the
        // first item of the list.
        bridge(page).showSelect("{\"title\":\"选择户型\",\"list\":[\"一房\",\"两房\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("选择户型", ((TextView) popup.findViewById(R.id.tv_select_title)).getText().toString());
        popup.findViewById(R.id.comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getSelectResult('一房')", lastJs(page));

        // showTimer opens a date-time dialog whose confirm answers as yyyy-MM-dd HH:mm.
        bridge(page).showTimer();
        text(picker(), "确定").performClick();
        assertTrue(lastJs(page), lastJs(page).matches("javascript:getSelectTimerResult\\('\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d'\\)"));
    }

    @Test
    public void provinceAndCityComeFromTheCityListTheHostStored() throws Exception {
        WebViewActivity page = open("bankCard");
        // The host stores its city list under BANKCARD_CITY asynchronously after the page opens,
        // and getPAndC builds its columns from it.
        TestApi.waitFor(() -> !SharePreferenceHelper.getString("BANKCARD_CITY").isEmpty());
        bridge(page).getPAndC("");
        View picker = picker();
        // The picker's title is drawn in a colour other than white.
        assertNotEquals(Color.WHITE, text(picker, "城市选择").getCurrentTextColor());
        List<ListView> columns = find(picker, ListView.class, new ArrayList<ListView>());
        // The first row of column 0 and the second row of column 1 give 深圳 and 南山区 in the test
        // data.
        columns.get(0).performItemClick(null, 0, 0);
        columns.get(1).performItemClick(null, 1, 1);
        text(picker, "确定").performClick();
        String js = lastJs(page);
        assertTrue(js, js.startsWith("javascript:cityListData('{"));
        // The chosen JSON is cut out from the first '{' to the last '}' of the javascript: call.
        Map<?, ?> chosen = GsonUtil.buildGson().fromJson(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1), Map.class);
        assertEquals("深圳 440300 南山区 440305",
                chosen.get("province") + " " + chosen.get("provinceId") + " " + chosen.get("city") + " " + chosen.get("cityId"));
    }

    /** The device's media scanner as a camera intent needs it (targetSdk 26): a file keeps its Uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any method with a file Uri of the given path under EXTRA_STREAM; the other
         * operations do nothing and return null, 0 or true.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aSavedImageTheScannerCouldNotScanEndsTheScanQuietly() {
        // Registered under the MediaStore authority, so the app's media calls reach this provider.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        // A completed scan with a null Uri has to return without throwing; the test has no
        // assertion beyond that.
        new MediaFileScanner(RuntimeEnvironment.getApplication(), null, saved).onScanCompleted(saved.getPath(), null);
    }

    /** Answers the camera or crop screen with a picture; returns what the app opened next. */
    private static IntentForResult answer(Activity page, IntentForResult asked) throws Exception {
        // The app names the capture or crop output through EXTRA_OUTPUT. A 40x30 JPEG is written
        // there as if the camera had produced it.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // After RESULT_OK is delivered, whatever the page starts next for a result is returned,
        // such as the crop request.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, null);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void cameraCropsByImageTypeAndThePageGetsTheUploadedPicture() throws Exception {
        final WebViewActivity page = open("identity");
        // The camera permission is granted so openCamero starts the capture directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // imageType 2 leads to a crop with unequal aspect values, and imageType 1 to a square
        // crop.
        bridge(page).openCamero("{\"type\":5,\"imageType\":2}");
        IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent wide = answer(page, camera).intent;
        assertNotEquals(wide.getIntExtra("aspectX", 0), wide.getIntExtra("aspectY", 0));

        bridge(page).openCamero("{\"type\":5,\"imageType\":1}");
        IntentForResult crop = answer(page, shadowOf(page).getNextStartedActivityForResult());
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(crop.intent.getIntExtra("aspectX", 0), crop.intent.getIntExtra("aspectY", -1));
        // Answering the crop makes the page upload the picture and report its OSS URL, with the
        // same type 5, through getImgUploadResult.
        answer(page, crop);
        TestApi.waitFor(() -> String.valueOf(lastJs(page)).startsWith("javascript:getImgUploadResult("));
        assertTrue(lastJs(page), lastJs(page).matches(".*\"image\":\"https://files.oss.example/agent/1001/fxj/img_\\d+\\.jpg\".*"));
        assertTrue(lastJs(page).contains("\"type\":5"));
    }

    @Test
    public void posterShotIsUploadedAndHandedToThePage() throws Exception {
        final WebViewActivity page = open("poster");
        // posterShotEx captures the page, uploads it and hands the poster URL to
        // reCutImgPosterShot.
        bridge(page).posterShotEx();
        TestApi.waitFor(() -> String.valueOf(lastJs(page)).startsWith("javascript:reCutImgPosterShot("));
        assertTrue(lastJs(page), lastJs(page).matches(".*\\{\"image\":\"https://files.oss.example/agent/1001/fxj/poster_\\d+\\.jpg\"}.*"));
    }

    @Test
    public void posterShotDrawsThePageOnTheMainThread() throws Exception {
        WebViewActivity page = open("poster");
        final Thread[] drawnOn = new Thread[1];
        // This WebView records the thread its draw runs on, and the bridge is built on it
        // directly.
        final WebView web = new WebView(page) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
                super.draw(canvas);
            }
        };
        // Measuring at 100x100 gives the view a size to draw.
        web.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        new FinishAcitivityFromJs(page, web).posterShotEx();
        // The result is loaded into this WebView, not the page's own.
        TestApi.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:reCutImgPosterShot("));
        assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);
    }

    /** A poster shot whose upload token fails: the user is told and the loading closes. */
    @Test
    public void posterShotWhoseUploadTokenFailsClosesTheLoading() throws Exception {
        WebViewActivity page = open("poster");
        TestApi.start(TestApi.data("src/test/data/webview/web.json")); // the server forgot the login: the token answers -6
        // True while a CustomProgressDialog fragment is attached. The test waits for it to appear,
        // then to go away.
        BooleanSupplier loading = () -> String.valueOf(page.getSupportFragmentManager().getFragments()).contains(CustomProgressDialog.class.getSimpleName());
        bridge(page).posterShotEx();
        TestApi.waitFor(loading);
        TestApi.waitFor(() -> !loading.getAsBoolean());
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyHttpVideosPlayAndImagesOpenTheViewer() throws Exception {
        WebViewActivity page = open("project");
        FinishAcitivityFromJs js = bridge(page);
        // An rtmp address starts nothing and shows the video_address_abnormity toast, while an
        // http address starts VideoAct.
        js.playVideo("{\"videoUrl\":\"rtmp://127.0.0.1/live\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.video_address_abnormity), ShadowToast.getTextOfLatestToast());
        js.playVideo("{\"videoUrl\":\"http://127.0.0.1/v.mp4\"}");
        assertEquals(VideoAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // showImage passes the JSON array string on unchanged as the "images" extra of
        // ShowImageActivity.
        js.showImage("[\"http://127.0.0.1/1.jpg\"]");
        Intent images = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("[\"http://127.0.0.1/1.jpg\"]", images.getStringExtra("images"));
    }
}
