/*
 * Stand-in for the app's API server (the host behind HttpConstant.HOST and BaseHttpConstant.HOST,
 * both read from the system property "fxj.api.host"): a small HTTP server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1, that answers every endpoint the app calls from
 * an in-memory store (Store) loaded from a JSON data file. Answers are the app's envelope
 * {"code": int, "msg": string, "data": any} (success 200; -7 access token expired; -6 log in
 * again); WeChat's two OAuth endpoints (sns/...) answer WeChat's plain JSON; an unknown path is
 * HTTP 404 with an envelope. Used by the start and by the tests:
 * start(port, dataJson), baseUrl(), load(dataJson), lastCaptcha(phone), expireAccessTokens(),
 * requests(), stop(); main(port, dataFile) runs it alone.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PREFIX = "/api/";

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        /** The path below the API base, e.g. "auth/passwordLogin". */
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        /** The raw body ("" when there is none). */
        public final String body;
        /** The query parameters and the JSON body's members, as strings. */
        public final Map<String, String> params;
        /** The Authorization header, or null. */
        public final String authorization;

        Request(String method, String path, String query, String body, Map<String, String> params, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.params = Collections.unmodifiableMap(params);
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final List<Request> log = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    private ApiServer() {
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the store loaded from dataJson. */
    public static ApiServer start(int port, String dataJson) throws IOException {
        final ApiServer s = new ApiServer();
        s.store.load(dataJson);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.serve(exchange);
            }
        });
        s.server.start();
        return s;
    }

    /** The API base the app's HOST setting takes, e.g. "http://127.0.0.1:41234/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** Replaces the store (and with it every issued token and captcha) by the given data. */
    public void load(String dataJson) {
        store.load(dataJson);
    }

    /** The last SMS captcha issued for the phone and not used yet, or null. */
    public String lastCaptcha(String phone) {
        return store.lastCaptcha(phone);
    }

    /** Makes every access token issued so far answer -7 (refresh tokens stay valid). */
    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), UTF8);
            Map<String, String> params = new LinkedHashMap<>();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (!pair.isEmpty()) {
                        params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
            }
            if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!rawPath.startsWith(PREFIX)) {
                Store.Reply r = Store.Reply.of(404, "接口不存在: " + rawPath, null);
                r.httpStatus = 404;
                send(ex, r, null);
                return;
            }
            String path = rawPath.substring(PREFIX.length());
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            synchronized (log) {
                log.add(new Request(ex.getRequestMethod(), path, query, body, params, auth));
            }
            send(ex, store.handle(path, params, auth, baseUrl()), traceId(ex));
        } catch (RuntimeException e) {
            Store.Reply r = Store.Reply.of(500, "服务器错误: " + e, null);
            r.httpStatus = 500;
            send(ex, r, null);
        } finally {
            ex.close();
        }
    }

    /** The traceId of the app's UserAccessInfo header (JSON), echoed in the envelope. */
    private static String traceId(HttpExchange ex) {
        String info = ex.getRequestHeaders().getFirst("UserAccessInfo");
        try {
            JsonElement e = info == null ? null : JsonParser.parseString(info);
            if (e != null && e.isJsonObject() && e.getAsJsonObject().has("traceId")) {
                return e.getAsJsonObject().get("traceId").getAsString();
            }
        } catch (RuntimeException ignored) {
            // a header that is not JSON carries no traceId
        }
        return null;
    }

    private void send(HttpExchange ex, Store.Reply r, String traceId) throws IOException {
        byte[] bytes;
        if (r.image != null) {
            bytes = r.image;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", r.code);
            env.addProperty("msg", r.msg);
            env.add("data", r.data);
            if (traceId != null) {
                env.addProperty("traceId", traceId);
            }
            bytes = gson.toJson(r.plain != null ? r.plain : env).getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(r.httpStatus, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    /** Runs the stand-in alone: args = port, data file. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String data = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), UTF8) : "{}";
        ApiServer s = start(port, data);
        System.out.println("API stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
