// Stand-in for OkGo 2.x's persistent cookie store (com.lzy.okgo.cookie.store.PersistentCookieStore):
// an okhttp3 CookieJar that keeps the cookies the server sets and sends the matching, unexpired
// ones back; it also writes them to the SharedPreferences file "okgo_cookie" of the context given
// to OkGo.init, so they outlive the process until they expire.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {

    private static final String COOKIE_PREFS = "okgo_cookie";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore() {
        prefs = OkGo.getContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Stored as "<domain><path>\n<Set-Cookie text>"; the domain and path rebuild the URL
            // the cookie was set for.
            String value = String.valueOf(entry.getValue());
            int split = value.indexOf('\n');
            HttpUrl url = split < 0 ? null : HttpUrl.parse("http://" + value.substring(0, split));
            Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(split + 1));
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.domain() + cookie.path() + "\n" + cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = cookies.values().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.expiresAt() < now) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
