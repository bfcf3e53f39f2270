/*
 * Downloads a file over HTTP with one shared OkHttpClient. get returns the lazily created
 * singleton, and download queues the request and reports through OnDownloadListener. The body is
 * streamed into a .tmp file beside the target and renamed into place when complete. The temp file
 * is removed afterwards in every case, and success is reported only when the rename worked.
 */
package com.aldemex.fxj.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片下载：okhttp 在后台线程把 url 存到 saveDir/saveFileName，回调也在该线程
 */
public class ImgDownloadUtil {

    private static ImgDownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private ImgDownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * synchronized so two first calls from different threads cannot create two clients.
     */
    public static synchronized ImgDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new ImgDownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Downloads url to saveDir + saveFileName (the folder is created), reporting the percentage
     * while it reads. The file is written under a temporary name and renamed when complete, so a
     * reader never sees half an image.
     */
    public void download(String url, final String saveFileName, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // Failures while building the request are reported on the caller's thread, before any
            // request is made; every other callback runs on OkHttp's thread.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // null or malformed url
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                File file = new File(dir, saveFileName);
                File tmp = new File(dir, saveFileName + ".tmp");
                ResponseBody body = response.body();
                InputStream is = null;
                FileOutputStream fos = null;
                boolean done = false;
                try {
                    // An HTTP error status becomes an IOException so it takes the same failure
                    // path as a broken stream.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // contentLength is -1 when the server sends no length; progress reports are
                    // then skipped rather than divided by it.
                    long total = body.contentLength();
                    is = body.byteStream();
                    fos = new FileOutputStream(tmp);
                    byte[] buf = new byte[4096];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // 2048 of 8192 bytes read gives 25; multiplying before dividing keeps
                            // integer precision, and the long sum holds large sizes.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                    // Closed and nulled before the rename so the file is complete on disk and
                    // finally does not close it again.
                    fos.close();
                    fos = null;
                    // The old file is removed first because renameTo may fail while the target
                    // exists.
                    if (file.exists()) {
                        file.delete();
                    }
                    done = tmp.renameTo(file);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                    response.close();
                    // Still present only when something failed or the rename did not happen, since
                    // a successful rename moves it away.
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }
                // Runs after the streams and response are closed; done is true only when the
                // rename succeeded.
                if (done) {
                    listener.onDownloadSuccess();
                } else {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度 0-100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
