// Stand-in for OkGo 2.x's request parameters (com.lzy.okgo.model.HttpParams): text params and
// file params by name; the stand-in requests put them in the query, a form or a multipart body.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();
}
