/*
 * Contract for the HTTP client: each request method takes a URL plus parameters, path segments or
 * files and returns a JsonResult. The builder methods supply headers, the request body and GET
 * parameters, and HTTPClientUtil implements all of them.
 */
package com.aldemex.fxj.fxjlibrary.http;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IWKHttpClient {

    public JsonResult get(String actionUrl, Map<String, String> requestParams);

    /**
     * The segments are appended to actionUrl, separated by "/".
     */
    public JsonResult get(String actionUrl, String... paths);

    public JsonResult post(String actionUrl, Map<String, String> requestParams);

    public JsonResult post(String actionUrl, Map<String, String> requestParams, boolean defaultHeader);

    public JsonResult post(String actionUrl, Map<String, String> requestParams, List<File> files);

    public JsonResult put(String actionUrl, Map<String, String> requestParams);

    public JsonResult delete(String actionUrl, Map<String, String> requestParams);

    public JsonResult delete(String actionUrl, String... paths);

    public Map<String, String> builderDefaultHeaders();

    public Map<String, String> builderHeaders();

    public String builderBody(Map<String, String> requestParams);

    public Map<String, String> buildGetParams(Map<String, String> requestParams);

}
