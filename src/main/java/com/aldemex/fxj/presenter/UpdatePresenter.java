/*
 * Asks the "appVersion/upgradeVersion" endpoint for app upgrade information and gives the parsed
 * UpdateBean to an IUpdateView. If the response body is null, the view's onFaile is called with
 * ReCode.REQUELT_DATA_NULL instead.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.UpdateBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IUpdateView;

import java.util.Map;

public class UpdatePresenter extends BasePresenter<IUpdateView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		// Parsing reads getJsonString0, but the branch below tests getJsonString.
		UpdateBean updateBean = gson.fromJson(result.getJsonString0(), UpdateBean.class);
		if (result.getJsonString() != null) {
			getBaseView().onGetUpdateInfoSuc(updateBean);
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		String url = HttpConstant.getUrl("appVersion/upgradeVersion");
		return HTTPClientUtil.getInstance().post(url, param, true);
	}

}
