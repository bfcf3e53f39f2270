/*
 * Fetches QR code data from the "qrcode/artifact/getQrcode" endpoint and hands the parsed body to
 * the view. request posts the caller's parameter map unchanged, and onReqCompleted either turns
 * the result into a PublicBean0 for getRequest or reports a failure.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.PublicPreenterView;

import java.util.Map;

public class TwoQrcodePresenter extends BasePresenter<PublicPreenterView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		if (result.getJsonString() != null) {
			Gson gson = GsonUtil.buildGson();
			// The bean is built from getJsonString0, while the test above checks getJsonString.
			PublicBean0 publicBean = gson.fromJson(result.getJsonString0(), PublicBean0.class);
			getBaseView().getRequest(publicBean);
		} else {
			// Failure reaches the view as code 0 with no accompanying object.
			getBaseView().onFaile(0, null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		String url = HttpConstant.getUrl("qrcode/artifact/getQrcode");
		return HTTPClientUtil.getInstance().post(url, param);
	}

}
