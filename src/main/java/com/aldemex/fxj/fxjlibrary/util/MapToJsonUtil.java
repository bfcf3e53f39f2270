/*
 * Turns a string map into JSON object text.
 */
package com.aldemex.fxj.fxjlibrary.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * Map转JSON
 */
public class MapToJsonUtil {

    /**
     * @return 该Map的JSON对象文本，如 {"domain":"fxj-app-android","loginId":"…"}
     */
    public static String MapToJsonUtil(Map<String, String> map) {
        // The key order in the output is not guaranteed to match the map's order.
        return new JSONObject(map).toString();
    }
}
