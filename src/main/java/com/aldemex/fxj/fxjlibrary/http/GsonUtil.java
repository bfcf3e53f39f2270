/*
 * Returns a new Gson with default settings on each call, with no shared instance and no custom
 * adapters.
 */
package com.aldemex.fxj.fxjlibrary.http;

import com.google.gson.Gson;

public class GsonUtil {
    public static final Gson buildGson() {
        return new Gson();
    }
}
