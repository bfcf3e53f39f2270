// Stand-in for OkGo 2.x's base of the requests that carry a body (POST, PUT, DELETE): a JSON
// body (upJson) or files (addFileParams). The body is:
// - with files: multipart/form-data holding the text params and the files (a JSON body set with
//   upJson is then not sent);
// - else with upJson: the JSON text as application/json, text params in the query;
// - else: the text params as an application/x-www-form-urlencoded form.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;

    protected BaseBodyRequest(String url, String method) {
        super(url, method);
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        if (files != null && !files.isEmpty()) {
            List<File> list = params.fileParamsMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                params.fileParamsMap.put(key, list);
            }
            list.addAll(files);
        }
        return (R) this;
    }

    @Override
    protected void generateRequest(Request.Builder builder, HttpParams all) {
        RequestBody body;
        if (!all.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : all.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, List<File>> entry : all.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multipart.build();
            builder.url(url);
        } else if (json != null) {
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
            builder.url(urlWithQuery(all.urlParamsMap));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : all.urlParamsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
            builder.url(url);
        }
        builder.method(method, body);
    }
}
