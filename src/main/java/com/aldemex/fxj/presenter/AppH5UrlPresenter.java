/*
 * Fetches the app's H5 URL data with a POST of the caller's map and turns the JSON of a successful
 * response into a PublicBean for the view. BasePresenter.execute runs request off the main thread
 * and calls onReqCompleted on the main thread, and only for OK results.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.PublicBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.PublicPreenterView;

import java.util.Map;

public class AppH5UrlPresenter extends BasePresenter< PublicPreenterView> {

	@Override  
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().post(
				HttpConstant.getUrl("app/getAppH5Url/"), map, true);
	}
	/**
	 * 返回服务器数据
	 * */
	@Override
	protected void onReqCompleted(JsonResult o) {
		// There are two failure paths, both with no message: a null JSON string reports
		// REQUELT_DATA_NULL, and a Gson parse error (or any exception thrown by the view's
		// getRequest) reports REQUELT_DATA_ERROR.
		if (o.getJsonString() != null) {
			try {
				Gson gson = GsonUtil.buildGson();
				String jsonString = o.getJsonString();
				PublicBean publicBean = gson.fromJson(jsonString,  
						PublicBean.class);
				getBaseView().getRequest(publicBean);
			} catch (Exception e) {
				getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
			}
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
		}
	}

}
