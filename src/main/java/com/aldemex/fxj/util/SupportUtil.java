package com.aldemex.fxj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步加载网络图片（在后台线程调用）
 */
public class SupportUtil {

    /**
     * One shared client, so every call reuses the same connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Blocking: fetches and decodes the image at url on the calling thread (never the main
     * thread), then hands it to listener.loadSuccess on that same thread. Nothing is called back
     * when the url is empty, the request fails or the bytes are not an image.
     */
    public static void loadBitmap(Context context, String url, LoadBitmapListener listener) {
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap bitmap = null;
        Response response = null;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse, such
            // as one without an http or https scheme; it is caught below with the IOException.
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful() && response.body() != null) {
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Closing the response frees the connection, even when the body was never read or
            // decoding failed.
            if (response != null) {
                response.close();
            }
        }
        // decodeStream returns null for bytes that are not an image, so the listener is not
        // called.
        if (bitmap != null) {
            listener.loadSuccess(bitmap);
        }
    }

    public interface LoadBitmapListener {
        void loadSuccess(Bitmap resource);
    }
}
