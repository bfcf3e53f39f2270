/*
 * Sends synchronous HTTP requests through OkGo and turns each outcome into a JsonResult. Each
 * request method tags the call with its final URL, runs execute() on the calling thread and reads
 * the body as text. It then hands that text to DataParser.parseJsonResult. Exceptions thrown while
 * sending or reading are caught and become an error result through DataParser.parseEJsonResult.
 * Map parameters go out as a JSON body serialised with Gson, except for GET, where buildGetParams
 * passes them through as query parameters. The class has no instance fields, so the lazily built
 * singleton and directly constructed instances behave alike.
 */
package com.aldemex.fxj.fxjlibrary.http;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * http访问封装
 */
@NBSInstrumented
public class HTTPClientUtil implements IWKHttpClient {
    public static final String CLIENT_TYPE = "android";
    public static final String HTTP_SEPARATOR = "/";
    /**
     * Created on the first getInstance call. The synchronized method makes two concurrent first
     * callers get the same object.
     */
    private static HTTPClientUtil INSTANCE;

    public HTTPClientUtil() {

    }

    public static synchronized HTTPClientUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HTTPClientUtil();
        }
        return INSTANCE;
    }

    /**
     * 带参GET请求
     *
     * @param actionUrl
     * @param requestParams
     * @return
     */
    @Override
    public JsonResult get(String actionUrl, Map<String, String> requestParams) {
        String json;
        try {
            // The URL is used as the tag so that cancleTag(actionUrl) can stop this call.
            GetRequest requests = OkGo.get(actionUrl).tag(actionUrl);
            Response response = requests.params(buildGetParams(requestParams)).execute();
            // A null response gives an empty string. That text fails in the JSONObject
            // constructor, so DataParser returns a NET_ERROT_ERROR result. string() reads the
            // whole body and can only be called once.
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * Sends the same GET as get(Map) but returns the raw body text without parsing it. The result
     * is an empty string when there is no response and null when the call throws.
     */
    public String getWeChatInfo(String actionUrl, Map<String, String> requestParams) {
        String json = null;
        try {
            GetRequest requests = OkGo.get(actionUrl).tag(actionUrl);
            Response response = requests.params(buildGetParams(requestParams)).execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 不带参GET请求
     *
     * @param actionUrl
     * @return
     */
    @Override
    public JsonResult get(String actionUrl, String... paths) {
        String json;
        try {
            // For example, actionUrl "user" with paths "7" and "info" gives "user/7/info". This
            // joined URL is also the tag, so cancelling needs the same string.
            String exeUrl = builderPathUrl(actionUrl, paths);
            GetRequest requests = OkGo.get(exeUrl).tag(exeUrl);
            Response response = requests.execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * Appends each segment in turn and returns the URL unchanged when there are no paths. For
     * example, "api/" with "a" and "b" first gives "api/a" because the buffer already ends in "/",
     * and then "api/a/b".
     */
    private String builderPathUrl(String actionUrl, String... paths) {
        StringBuffer sbUrl = new StringBuffer(actionUrl);
        for (String path : paths) {
            // An empty actionUrl puts "/" before every segment, so "" with "a" and "b" gives
            // "/a/b".
            if (StringUtils.isEmpty(actionUrl)) {
                sbUrl.append(HTTP_SEPARATOR).append(path);
            } else if (sbUrl.toString().endsWith(HTTP_SEPARATOR)) {
                sbUrl.append(path);
            } else {
                sbUrl.append(HTTP_SEPARATOR).append(path);
            }
        }

        return sbUrl.toString();
    }

    /**
     * POST请求
     *
     * @param actionUrl
     * @param requestParams
     * @return
     */
    @Override
    public JsonResult post(String actionUrl, Map<String, String> requestParams) {
        String json;
        try {
            PostRequest requests = OkGo.post(actionUrl).tag(actionUrl);

            //携带参数方式
            Gson gson = GsonUtil.buildGson();
            // The Gson built just above is non-null, so the NBSGsonInstrumentation branch of the
            // ternary is the one taken.
            String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);

            // upJson sends the serialised text as the request body with a JSON content type, and
            // execute() blocks until the reply arrives.
            Response response = requests.upJson(jsonBody)
                    .execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * Behaves like post(actionUrl, requestParams): the map goes out as a JSON POST body and the
     * reply is parsed into a JsonResult.
     */
    public JsonResult postWithBodyValueSpecialSign(String actionUrl, Map<String, String> requestParams) {
        String json;
        try {
            String paramStr = "";
            Map<String, String> headerParams = new HashMap<>();
            PostRequest formRequest = OkGo.post(actionUrl).tag(actionUrl);

            //携带参数方式
            Gson gson = GsonUtil.buildGson();
            paramStr = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);

            Response response = formRequest.upJson(paramStr).execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * Either value of defaultHeader builds the same POST, with the map as a JSON body.
     */
    @Override
    public JsonResult post(String actionUrl, Map<String, String> requestParams, boolean defaultHeader) {
        String json;
        try {
            Response response = null;
            if (defaultHeader) {
                PostRequest formRequest = OkGo.post(actionUrl).tag(actionUrl);
                Gson gson = GsonUtil.buildGson();
                String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
                response = formRequest.upJson(jsonBody).execute();
            } else {
                PostRequest formRequest = OkGo.post(actionUrl).tag(actionUrl);

                //携带参数方式
                Gson gson = GsonUtil.buildGson();
                String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
                response = formRequest.upJson(jsonBody).execute();
            }
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * The int is converted to a string and passed on to the string overload below.
     */
    public JsonResult post(String actionUrl, int requestParams, boolean defaultHeader) {
        // For example, 42 becomes "42", which the string overload then sends.
        return post(actionUrl, "" + requestParams, defaultHeader);
    }

    /**
     * The string is sent as the JSON body, as a JSON string (e.g. "1001").
     */
    public JsonResult post(String actionUrl, String requestParams, boolean defaultHeader) {
        String json;
        try {
            Response response = null;
            if (defaultHeader) {
                PostRequest formRequest = OkGo.post(actionUrl).tag(actionUrl);
                //携带参数方式
                Gson gson = GsonUtil.buildGson();
                String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
                response = formRequest.upJson(jsonBody).execute();
            } else {
                PostRequest formRequest = OkGo.post(actionUrl).tag(actionUrl);

                //携带参数方式
                Gson gson = GsonUtil.buildGson();
                String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
                response = formRequest.upJson(jsonBody).execute();
            }
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    @Override
    public JsonResult post(String actionUrl, Map<String, String> requestParams, List<File> files) {
        String json;
        try {
            PostRequest formRequest = OkGo.post(actionUrl).tag(actionUrl);

            //携带参数方式
            Gson gson = GsonUtil.buildGson();
            String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
            // Every file in the list is added under the same parameter name, "file".
            Response response = formRequest.upJson(jsonBody)
                    .addFileParams("file", files)
                    .execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * PUT请求
     *
     * @param actionUrl
     * @param requestParams
     * @return
     */
    @Override
    public JsonResult put(String actionUrl, Map<String, String> requestParams) {
        String json;
        try {

            // Follows the POST pattern, but uses the PUT method with the map as a JSON body.
            PutRequest requests = OkGo.put(actionUrl).tag(actionUrl);

            //携带参数方式
            Gson gson = GsonUtil.buildGson();
            String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
            Response response = requests.upJson(jsonBody).execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    /**
     * DELETE请求
     *
     * @param actionUrl
     * @param requestParams
     * @return
     */
    @Override
    public JsonResult delete(String actionUrl, Map<String, String> requestParams) {
        String json;
        try {

            // This DELETE carries the map as a JSON body rather than as query parameters.
            DeleteRequest requests = OkGo.delete(actionUrl).tag(actionUrl);

            //携带参数方式
            Gson gson = GsonUtil.buildGson();
            String jsonBody = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, requestParams) : gson.toJson(requestParams);
            Response response = requests.upJson(jsonBody).execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    @Override
    public JsonResult delete(String actionUrl, String... paths) {
        String json;
        try {
            // Joins the path segments as in get(String, String...). No body is sent, and the
            // joined URL is also the tag.
            String exeUrl = builderPathUrl(actionUrl, paths);
            DeleteRequest requests = OkGo.delete(exeUrl).tag(exeUrl);

            Response response = requests.execute();
            json = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(json);
    }

    private void addHeaders(BaseRequest request) {
    }


    /**
     * Returns a new empty map whatever the flag, so builderDefaultHeaders() and builderHeaders()
     * also yield empty maps.
     */
    public Map<String, String> builderDefaultHeaders(boolean black) {
        return new HashMap<>();
    }

    /**
     * 默认请求参数
     *
     * @return 默认请求参数
     */
    @Override
    public Map<String, String> builderDefaultHeaders() {
        return builderDefaultHeaders(false);
    }

    /**
     * 获取请求参数处理
     *
     * @return
     */
    @Override
    public Map<String, String> builderHeaders() {
        return builderDefaultHeaders();
    }

    /**
     * 获取请求内容 处理
     *
     * @param requestParams
     * @return
     */
    @Override
    public String builderBody(Map<String, String> requestParams) {
        // Serialises requestParams as a JSON object, e.g. {"a":"1"}.
        Map<String, Object> params = new HashMap<String, Object>(requestParams);
        // requestParams must be non-null, because the HashMap copy constructor above throws on
        // null.
        JSONObject jsChildObject = new JSONObject(params);
        String jsmapChildWraper = (jsChildObject instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString(jsChildObject) : jsChildObject.toString();
        return jsmapChildWraper;
    }


    /**
     * 获取请求参数处理
     *
     * @param requestParams
     * @return
     */
    @Override
    public Map<String, String> buildGetParams(Map<String, String> requestParams) {
        // Returns the same map object, so the GET query parameters are exactly the caller's
        // entries.
        return requestParams;
    }

    /**
     * Cancels every OkGo request carrying this tag. Requests are tagged with their final URL, so
     * pass that URL, including any joined path segments.
     */
    public static void cancleTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
