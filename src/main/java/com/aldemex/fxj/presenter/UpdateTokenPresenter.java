/*
 * Requests a refreshed auth token from "auth/updateToken" and forwards it to the view as a
 * NewTokenBean. The parsed bean is tagged with the result's code before the view receives it, and
 * a null body is reported as failure code 10.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.NewTokenBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.PublicPreenterView;

import java.util.Map;

public class UpdateTokenPresenter extends BasePresenter<PublicPreenterView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		NewTokenBean tokenBean = gson.fromJson(result.getJsonString(), NewTokenBean.class);
		if (tokenBean != null) {
			// Copying getmCode into the bean lets the view read the result code alongside the
			// token. The copy is skipped when parsing produced null.
			tokenBean.setCode(result.getmCode());
		}
		if (result.getJsonString() != null) {
			getBaseView().getRequest(tokenBean);
		} else {
			// Code 10 is a fixed value that identifies this request's failure to the shared view.
			getBaseView().onFaile(10, null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		String url = HttpConstant.getUrl("auth/updateToken");
		return HTTPClientUtil.getInstance().post(url, param,true);
	}

}
