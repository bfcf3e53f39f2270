/*
 * Tests the start-up ad cache. The first test serves an image from a local HttpServer, inserts a
 * "startups" entry into the canned home response, and checks that opening the home tab saves the
 * image file and the ad record. Switching to a city the ad doesn't name then clears both. The
 * second test checks that saving a null ad leaves an already stored record untouched.
 */
package com.aldemex.fxj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.homepage.HomepageFrgTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The start-up ad of the selected city, cached by the home tab for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdverUtilTest {

    @Test
    public void homeTabCachesTheCityAdWithItsImageAndClearsItForACityWithout() throws Exception {
        // Arbitrary bytes served as the ad image and compared byte for byte with the cached file.
        final byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Port 0 lets the system choose a free port, which is read back to build the image URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/ad.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        images.start();
        String img = "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
        // onStatus "2" with startDate 0 and an endDate far beyond the current time, so the ad
        // counts as live for city 440300.
        StringBuilder ad = new StringBuilder("{\"cityId\": \"440300\", \"startupName\": \"开屏\", \"onStatus\": \"2\","
                + " \"startDate\": 0, \"endDate\": 4102444800000");
        // All six uploadImg fields point at the same served image.
        for (int i = 1; i <= 6; i++) {
            ad.append(", \"uploadImg").append(i).append("\": \"").append(img).append('"');
        }
        // The startups array is spliced in just before the "periodicals" key, so this depends on
        // home.json containing that key.
        String data = TestApi.data("src/test/data/home/home.json")
                .replace("\"periodicals\"", "\"startups\": [" + ad + "}], \"periodicals\"");
        File file = new File(ScreenAdverUtil.CompleteESBaseDir + ScreenAdverUtil.fileName);
        try {
            HomepageFrgTest.startLoggedIn(data);
            HomepageFrgTest.home();
            // The image is downloaded in the background, so the test waits until the file appears.
            TestApi.waitFor(file::exists);
            assertArrayEquals(png, Files.readAllBytes(file.toPath()));
            assertEquals("开屏", ScreenAdverUtil.getClickUrl().getStartupName());
            assertTrue(ScreenAdverUtil.canOpenAdver());

            // City 440100 has no ad in the response, so reloading home clears SCREEN_ADVER_DATA
            // and deletes the cached image.
            SharePreferenceHelper.putString("SELECT_CITYID", "440100");
            HomepageFrgTest.home();
            TestApi.waitFor(() -> SharePreferenceHelper.getString(ScreenAdverUtil.SCREEN_ADVER_DATA).isEmpty());
            assertFalse(file.exists());
            assertFalse(ScreenAdverUtil.canOpenAdver());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void noAdKeepsTheCachedOne() {
        SharePreferenceHelper.putString(ScreenAdverUtil.SCREEN_ADVER_DATA, "{\"startupName\":\"开屏\"}");
        // A null ad leaves the stored record, so the previous ad's name is still read back.
        ScreenAdverUtil.saveAdverCache(null);
        assertEquals("开屏", ScreenAdverUtil.getClickUrl().getStartupName());
    }
}
