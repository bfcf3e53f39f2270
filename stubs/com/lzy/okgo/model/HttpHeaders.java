// Stand-in for OkGo 2.x's header set (com.lzy.okgo.model.HttpHeaders): names to values, in the
// order they were put; OkGo adds them to every request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public String get(String key) {
        return headersMap.get(key);
    }
}
