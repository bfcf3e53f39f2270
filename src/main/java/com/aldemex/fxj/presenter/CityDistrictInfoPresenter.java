/*
 * Fetches county-level district data for a city by HTTP GET and, once the answer parses, stores
 * its raw JSON in the ACacheUtils cache instead of handing a bean to the view. BasePresenter runs
 * request for the call and then passes the result to onReqCompleted. The view hears back only
 * through onFaile: a data-error code when parsing or caching throws, and a data-null code when
 * getJsonString() is null.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.homepage.view.ISearchView;
import com.aldemex.fxj.util.ACacheUtils;

import java.util.Map;

/**
 * 功能：获取城市区域信息并按城市id缓存
 */
public class CityDistrictInfoPresenter extends BasePresenter<ISearchView> {
    /**
     * Validates the response by parsing it, then caches the whole answer (as SearchActivity reads
     * it) under the selected city id plus "CityDistrictInfo", e.g. "440300CityDistrictInfo" when no
     * city is stored.
     */
    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        if (jsonResult.getJsonString() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                // The text that is parsed and cached comes from getJsonString0(), while the branch
                // above was chosen on getJsonString().
                String json = jsonResult.getJsonString0();
                // 解析仅用于校验返回数据，解析失败走异常分支
                CityDistrictInfoBean cityDistrictInfoBean = gson.fromJson(json, CityDistrictInfoBean.class);

                // The key is built from the stored SELECT_CITYID when the response arrives, so a
                // city change between request and response files the data under the new id.
                ACacheUtils.getInstance().put(SharePreferenceHelper.getString("SELECT_CITYID", "440300") + "CityDistrictInfo", json);
            } catch (Exception e) {
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
            }
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // The parameters go into the GET as given, and HttpConstant.getUrl resolves the endpoint
        // path.
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("sys/list/county"), parameters);
    }
}
