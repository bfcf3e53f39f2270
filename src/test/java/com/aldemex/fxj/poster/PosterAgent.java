package com.aldemex.fxj.poster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.util.WBWeChatUtil;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The poster tests' agent (src/test/data/poster/posters.json, logged in) and what they look at. */
final class PosterAgent {
    /** The stand-in's log lasts the whole test class: count() and last() look after login(). */
    private static int logStart;
    /**
     * Static, so it outlives a test; close() empties it, or the next test would release these
     * activities again.
     */
    private static final List<Activity> started = new ArrayList<>();

    /**
     * Logs in through the server so UserInfoUtil holds the user the activities read before any of
     * them starts.
     */
    static ApiServer login() throws Exception {
        ApiServer s = TestApi.start(TestApi.data("src/test/data/poster/posters.json"));
        String answer = new OkHttpClient().newCall(new Request.Builder().url(s.baseUrl() + "auth/passwordLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"phone\":\"13812345678\",\"password\":\"123456\"}"))
                .build()).execute().body().string();
        // "data" holds the LoginBean; toString() writes the element back as JSON for Gson. A reply
        // without "data" ends in a NullPointerException here.
        String data = JsonParser.parseString(answer).getAsJsonObject().get("data").toString();
        UserInfoUtil.saveUserInfo(GsonUtil.buildGson().fromJson(data, LoginBean.class));
        // The login request and everything before it are skipped by count() and last(), so a test
        // sees only what its activities sent.
        logStart = s.requests().size();
        return s;
    }

    static long count(ApiServer s, String path) {
        // Paths match exactly, without a leading slash, as appended to baseUrl().
        return s.requests().stream().skip(logStart).filter(r -> r.path.equals(path)).count();
    }

    /** The parameters of the last request for the path. */
    static Map<String, String> last(ApiServer s, String path) {
        // reduce keeps the latest match; get() throws NoSuchElementException if the path was not
        // requested since login().
        return s.requests().stream().skip(logStart).filter(r -> r.path.equals(path)).reduce((a, b) -> b).get().params;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the view's Glide request loads (Glide 3.7's GenericRequest keeps it as "model"), or null. */
    static Object glideModel(ImageView view) {
        try {
            // With no tag, getTag() is null and the exception is caught, as it is for a tag
            // without "model"; both give null.
            Field model = view.getTag().getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(view.getTag());
        } catch (Exception e) {
            return null;
        }
    }

    /** WeChat as if installed (Robolectric has none): it keeps what it is sent, WBWeChatUtil's shares too. */
    static IWXAPI installWeChat(final List<BaseReq> sent) throws Exception {
        // Every other method answers true for boolean, 0 for int and null otherwise, so boolean
        // checks on WeChat come out true.
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                });
        // The instance is made first so its own setup runs before the static api field is
        // replaced; close() drops it again.
        WBWeChatUtil.getInstance();
        Field field = WBWeChatUtil.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, api);
        return api;
    }

    /** Starts the activity (created, started, resumed, visible); close() lets it go again. */
    static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        // setup() runs create, start, resume and visible in order.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller.get());
        return controller;
    }

    /**
     * After each test: the started activities leave EventBus and ActivityManagerUtil, which outlive
     * a test, and WBWeChatUtil makes its own IWXAPI again.
     */
    static void close() throws Exception {
        for (Activity activity : started) {
            // Activities that never subscribed are skipped.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
            ActivityManagerUtil.getInstance().removeActivity(activity);
        }
        started.clear();
        // With INSTANCE cleared, the next getInstance() builds a new one, and the proxy a test put
        // in is no longer used.
        Field instance = WBWeChatUtil.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private PosterAgent() {
    }
}
