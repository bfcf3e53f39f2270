/*
 * Serves an upgrade answer built by version through TestApi and checks the dialog that
 * MainActivityV2 shows under the tag "CenterDialog". The first test also runs a JDK HttpServer on
 * a free local port that returns a small byte array as the APK. It follows the download to the
 * install intent and compares the saved file with those bytes. The second test builds two screens,
 * one for each force flag, to compare the close button.
 */
package com.aldemex.fxj.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.constant.ServerConstants;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import apiserver.ApiServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** App update: at start the main screen asks for the version; a newer one brings the dialog, whose download installs the APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The url is inserted without escaping, so it must not contain quotes; force is written as a
     * bare JSON boolean.
     */
    private static String version(int versionCode, String url, boolean force) {
        return "{\"appVersion\": {\"versionCode\": " + versionCode + ", \"versionName\": \"1.0.4\", \"url\": \"" + url
                + "\", \"content\": \"\", \"force\": " + force + "}}";
    }

    private static DialogFragment dialog(MainActivityV2 main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CenterDialog");
    }

    @Test
    public void newerVersionShowsTheDialogAndItsDownloadStartsTheInstall() throws Exception {
        byte[] apk = "PK-new-version".getBytes(StandardCharsets.UTF_8);
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/fxj.apk", ex -> {
            // Declaring the exact length makes the body end right after the single write.
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        try {
            // External storage is marked as mounted so the app has somewhere to write the
            // download.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/fxj.apk";
            // versionCode 1004 is one above the 1003 the app sends (asserted below), so the answer
            // counts as newer.
            ApiServer api = TestApi.start(version(1004, url, false));
            MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
            TestApi.waitFor(() -> dialog(main) != null);
            ApiServer.Request asked = null;
            // The loop keeps the last matching request, in case the version is asked for more than
            // once.
            for (ApiServer.Request r : api.requests()) {
                if (r.path.equals("appVersion/upgradeVersion")) {
                    asked = r;
                }
            }
            assertEquals("1003", asked.params.get("versionCode"));

            View view = dialog(main).getView();
            // With force false, the close button is visible.
            assertEquals(View.VISIBLE, view.findViewById(R.id.delete).getVisibility());
            view.findViewById(R.id.okTV).performClick();
            // The button label changes right on the click, before any bytes arrive.
            assertEquals("下载中 . . . ", ((TextView) view.findViewById(R.id.okTV)).getText().toString());

            Intent[] install = new Intent[1];
            // The one-element array lets the polling lambda store the intent it found, since a
            // lambda cannot assign a local variable.
            TestApi.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The install intent's data path points at the saved file, whose bytes must equal
            // those the server sent.
            assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void forcedUpdateCannotBeClosedAnOptionalOneCan() throws Exception {
        // This URL is never fetched, because no test path taps download.
        TestApi.start(version(1004, "http://127.0.0.1:1/fxj.apk", true));
        MainActivityV2 forced = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        TestApi.waitFor(() -> dialog(forced) != null);
        assertEquals(View.GONE, dialog(forced).getView().findViewById(R.id.delete).getVisibility());

        // Calling start again replaces the served answer for the second screen.
        TestApi.start(version(1004, "http://127.0.0.1:1/fxj.apk", false));
        MainActivityV2 optional = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        TestApi.waitFor(() -> dialog(optional) != null);
        dialog(optional).getView().findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(optional));
        // After the optional dialog is closed, the stored download URL is empty.
        assertEquals("", SharePreferenceHelper.getString(ServerConstants.APP_DOWNLOAD_URL));
    }
}
