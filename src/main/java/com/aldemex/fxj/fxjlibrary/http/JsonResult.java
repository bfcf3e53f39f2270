/*
 * Holds one server reply or one locally made error. The string constructor first maps the whole
 * text onto ResponseState with Gson, then parses it again with JSONObject to pick out data,
 * traceId and code. Malformed text throws from one of the two parsers, and DataParser turns that
 * into the exception constructor's error result. isOK reads only responseState; mJsonObject is set
 * only by the string constructor.
 */
package com.aldemex.fxj.fxjlibrary.http;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求返回数据 统一处理
 */
@NBSInstrumented
public class JsonResult {

    private static final String KEY_traceId = "traceId";

    private static final String KEY_code = "code";
    private static final String KEY_data = "data";
    private static final String KEY_validMessage = "msg";
    private static final String KEY_exceptionMessage = "msg";
    private static final String KEY_status = "status";
    public int mCode;
    public String mData;
    public String traceId;
    public ResponseState responseState;
    public String Body;
    public String getKEY_code;
    private String mJsonString;
    private JSONObject mJsonObject;
    private String tag;              // 扩展字段

    /**
     * A result the client made itself: a MessageException keeps its state (code and message),
     * any other exception (network, unreadable body) gives NET_ERROT_ERROR without a message.
     */
    public JsonResult(Exception e) {
        responseState = e instanceof MessageException ? ((MessageException) e).State
                : new ResponseState(ReCode.NET_ERROT_ERROR, null);
    }

    public JsonResult(String jsonString) throws JSONException {
        if (!StringUtils.isEmpty(jsonString)) {
            //先尝试一下
            Gson gson = GsonUtil.buildGson();
            // Gson's parse errors surface as JsonParseException, which DataParser catches. For
            // empty text this step is skipped, responseState stays null and the JSONObject
            // constructor below throws.
            responseState = (gson instanceof Gson) ? NBSGsonInstrumentation.fromJson(gson, jsonString, ResponseState.class) : gson.fromJson(jsonString, ResponseState.class);
        }

        // For example, {"code":200,"data":{"id":1}} gives mCode 200 and mData "{"id":1}". When a
        // key is absent, mCode stays 0 and mData stays null.
        JSONObject jsonObj = new JSONObject(jsonString);
        mJsonObject = jsonObj;
        mJsonString = jsonString;
        if (jsonObj.has(KEY_data)) {
            mData = jsonObj.optString(KEY_data);
        }
        if (jsonObj.has(KEY_traceId)) {
            traceId = jsonObj.optString(KEY_traceId);
        }
        if (jsonObj.has(KEY_code)) {
            mCode = jsonObj.optInt(KEY_code);
        }
    }

    public int getmCode() {
        return mCode;
    }

    /**
     * Returns only the data field's text. getJsonString0 returns the whole reply.
     */
    public String getJsonString() {
        return mData;
    }

    public String getJsonString0() {
        return mJsonString;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * responseState must be non-null here, and a null message becomes the text "null" through the
     * concatenation.
     */
    public String getStatus() {
        return responseState.getMsg() + "";
    }

    /**
     * Success depends on the code that responseState holds: 200 or REQUEST_NONE_ERROR (0). mCode
     * is not consulted.
     */
    public Boolean isOK() {
        return responseState != null && (200 == responseState.getCode() ||
                responseState.getCode() == ReCode.REQUEST_NONE_ERROR);
    }

    public boolean hasKey(String key) {
        return mJsonObject != null && mJsonObject.has(key);
    }

    /**
     * getJSONObject throws when "data" is missing or is not an object, which gives false. On a
     * result built from an exception, mJsonObject is null.
     */
    public boolean hasDataOfKey(String key) {
        boolean result = false;
        try {
            JSONObject jobj = mJsonObject.getJSONObject(KEY_data);
            if (jobj != null && jobj.has(key)) {
                result = true;
            }
        } catch (JSONException e) {

        }
        return result;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
