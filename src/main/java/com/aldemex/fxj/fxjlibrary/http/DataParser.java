package com.aldemex.fxj.fxjlibrary.http;

import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * 数据解析
 */
public class DataParser {

    /**
     * Never throws. Malformed JSON is turned into an error result built from the exception.
     */
    public static JsonResult parseJsonResult(String jsonStr) {
        JsonResult result;
        try {
            result = new JsonResult(jsonStr);
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
            result = parseEJsonResult(e);
        }
        return result;
    }

    /**
     * The result built here carries a local error state (see JsonResult(Exception)), so isOK() is
     * false for it.
     */
    public static JsonResult parseEJsonResult(Exception e) {
        return new JsonResult(e);

    }
}
