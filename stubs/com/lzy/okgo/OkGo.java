// Stand-in for the OkGo 2.x HTTP library's entry class (com.lzy.okgo.OkGo), a small working
// replacement on okhttp3: one shared OkHttpClient with the global timeouts, retry on IOException,
// a cookie jar, optional logging, common headers and params, and cancel by tag.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static Application context;
    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private volatile int retryCount;
    private LogInterceptor logInterceptor;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    private OkGo() {
        // Retries a failed call (IOException) up to retryCount more times, unless it was cancelled.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                int attempt = 0;
                while (true) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (attempt >= retryCount || chain.call().isCanceled()) {
                            throw e;
                        }
                        attempt++;
                    }
                }
            }
        });
    }

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /**
     * Logs every request and response line to the java.util.logging logger named tag, at level;
     * failures are logged with their exception when isPrintException is true.
     */
    public synchronized OkGo debug(String tag, Level level, boolean isPrintException) {
        if (logInterceptor == null) {
            logInterceptor = new LogInterceptor();
            builder.addInterceptor(logInterceptor);
            client = null;
        }
        logInterceptor.logger = Logger.getLogger(tag);
        logInterceptor.level = level;
        logInterceptor.printException = isPrintException;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /**
     * NO_CACHE is the only mode, and it is what every request does: nothing is cached.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        // The mode is ignored here, unlike OkGo, which keeps it as the default mode for every
        // request.
        return this;
    }

    /**
     * Nothing is cached (see setCacheMode), so there is no cache entry for the time to age.
     */
    public OkGo setCacheTime(long cacheTime) {
        // Ignored here, unlike OkGo, which keeps it as the default cache lifetime.
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkGo setCookieStore(CookieJar cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    /**
     * Adds the headers to every later request; a name given again replaces its earlier value.
     */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkGo addCommonParams(HttpParams params) {
        commonParams.urlParamsMap.putAll(params.urlParamsMap);
        commonParams.fileParamsMap.putAll(params.fileParamsMap);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /**
     * Every client built here shares the builder's dispatcher, so cancelTag reaches calls started
     * before a later setting rebuilt the client.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /**
     * Cancels every queued or running call whose request tag equals tag.
     */
    public void cancelTag(Object tag) {
        okhttp3.Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static class LogInterceptor implements Interceptor {
        volatile Logger logger;
        volatile Level level;
        volatile boolean printException;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            logger.log(level, "--> " + request.method() + " " + request.url());
            long start = System.nanoTime();
            try {
                Response response = chain.proceed(request);
                long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                logger.log(level, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
                return response;
            } catch (IOException e) {
                if (printException) {
                    logger.log(level, "<-- HTTP FAILED " + request.url(), e);
                }
                throw e;
            }
        }
    }
}
