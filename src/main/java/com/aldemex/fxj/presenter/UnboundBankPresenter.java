/*
 * Asks the server to unbind an agent's bank information and reports the outcome to an
 * ISuccessView. request sends only the "AgentId" value from the parameter map, and onReqCompleted
 * separates a present response body from a null one.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.SuccessBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.ISuccessView;

import java.util.Map;

public class UnboundBankPresenter extends BasePresenter<ISuccessView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		// Gson returns null for a null string, so when there is no body the bean is null and the
		// failure branch runs.
		SuccessBean successBean = gson.fromJson(result.getJsonString(), SuccessBean.class);
		if (result.getJsonString() != null) {
			getBaseView().onReqSuccess(successBean);
		} else {
			getBaseView().onReqFail();
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		String url = HttpConstant.getUrl("Agent/UnboundBankInfo");
		// Only AgentId is taken from the map; if that key is missing, get returns null and null is
		// what gets posted.
		return HTTPClientUtil.getInstance().post(url, param.get("AgentId"), true);
	}

}
