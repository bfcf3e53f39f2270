/*
 * GETs the county list for the caller's parameters and passes the parsed CityDistrictInfoBean to
 * getCityDistrictInfos. The id field only has a getter and setter and plays no part in the
 * request.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.homepage.view.ISearchView;

import java.util.Map;

public class CityDistrictInfoListPresenter extends BasePresenter<ISearchView> {

	private String id;

	@Override
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("sys/list/county"), map);
	}

	@Override
	protected void onReqCompleted(JsonResult o) {
		Gson gson = GsonUtil.buildGson();
		// The bean is parsed from getJsonString0, but the null check uses getJsonString. When that
		// check finds null, the view gets REQUELT_DATA_NULL with the server message.
		String jsonString = o.getJsonString0();
		CityDistrictInfoBean cityDistrictInfoBean = gson.fromJson(jsonString, CityDistrictInfoBean.class);
		if (o.getJsonString() != null) {
			getBaseView().getCityDistrictInfos(cityDistrictInfoBean);
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, o.responseState.getMsg());
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
