/*
 * Sends a finished captcha result to the validate URL held by a GT3Geetest instance and returns
 * the server's reply as a string. The create factory sets the URL, encryption and coder.
 * buildRequestBody then fills the geetest_challenge, geetest_validate and geetest_seccode fields
 * from one of three sources, chosen by mode, merges in any caller parameters and serializes the
 * map to JSON. handleResponse stores the reply JSON as text in the result wrapper, and getHeaders
 * reports the inherited request body's length.
 */
package com.geetest.sdk;

import android.content.Context;

import com.geetest.sdk.Bind.GT3Geetest;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GeetestValidateRequest extends GeetestBaseRequest<String> {

    private String responseJson;
    private String mode;
    private GT3Geetest geetest;
    private Map<String, String> extraParams;


    private GeetestValidateRequest(String url, Context context) {
        super(url, context);
    }

    /**
     * The constructor is private, so this is the only way to build a request; geetest must be
     * non-null because the URL is read from it here.
     */
    public static GeetestValidateRequest create(Context context, String responseJson, String mode, Map<String, String> extraParams, GT3Geetest geetest) {
        GeetestValidateRequest request = new GeetestValidateRequest(geetest.getValidateURL(), context);
        request.setMethod(0);
        request.responseJson = responseJson;
        request.mode = mode;
        request.geetest = geetest;
        request.extraParams = extraParams;
        request.setEncrypt(true);
        request.setCoder("API2Coder");
        return request;
    }

    @Override
    protected String buildRequestBody() {

        Map<String, String> params = new HashMap<>();
        // A mode other than the three cases adds none of the captcha fields, and a null mode
        // throws NullPointerException from the string switch.
        switch (mode) {
            case "app":
                JSONObject resultJson;
                try {
                    resultJson = NBSJSONObjectInstrumentation.init(responseJson);
                    params.put("geetest_challenge", resultJson.getString("geetest_challenge"));
                    params.put("geetest_validate", resultJson.getString("geetest_validate"));
                    params.put("geetest_seccode", resultJson.getString("geetest_seccode"));
                } catch (JSONException e) {
                    // A malformed JSON string or a missing key leaves the method as an unchecked
                    // exception, since buildRequestBody declares none.
                    throw sneakyThrow(e);
                }
                break;
            case "downTime":
                // The validate value is derived locally from the challenge
                String mValidate = DigestUtil.digest(geetest.getChallenge());
                params.put("geetest_challenge", geetest.getChallenge());
                params.put("geetest_validate", mValidate);
                // The seccode is the validate value plus a fixed suffix, the same shape as in the
                // "one" mode.
                params.put("geetest_seccode", mValidate + "|jordan");
                break;
            case "one":
                params.put("geetest_challenge", geetest.getChallenge());
                params.put("geetest_validate", geetest.getValidate());
                params.put("geetest_seccode", geetest.getValidate() + "|jordan");
                break;
        }

        // Extra parameters are written after the captcha fields, so a key such as geetest_validate
        // passed here replaces the computed value.
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        // With no captcha fields and no extra parameters, the body is null rather than an empty
        // JSON object.
        return params.size() > 0 ? toJson(params).toString() : null;
    }

    @Override
    protected boolean handleResponse(int httpCode, final ResultWrapper<String, String> responseWrapper, JSONObject result) {
        String responseBody;
        if (result instanceof JSONObject) {
            responseBody = NBSJSONObjectInstrumentation.toString(result);
        } else {
            responseBody = result.toString();
        }
        responseWrapper.result = responseBody;
        // Every response counts as handled; the HTTP code is not checked.
        return true;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The length is the byte count of the inherited requestBody, or 0 when no body has been
        // set.
        final String contentLength = String.valueOf(requestBody == null ? 0 : requestBody.length);
        headers.put("Content-Length", contentLength);
        return headers;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception is thrown
        // unchanged; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}
