/*
 * Posts to account/logout and reports success to an ILogoutView with the raw JSON string. Success
 * requires both a non-null body and isOK(); any other outcome calls onFaile with code 0 and no
 * message.
 */
package com.aldemex.fxj.presenter;

import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.ILogoutView;

import java.util.Map;

public class LogoutPresenter extends BasePresenter<ILogoutView> {
	@Override
	protected void onReqCompleted(JsonResult result) {
		if (result.getJsonString() != null && result.isOK()) {
			getBaseView().onLogoutSuc(result.getJsonString());
		} else {
			getBaseView().onFaile(0, null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("account/logout"), map, true);
	}
}
