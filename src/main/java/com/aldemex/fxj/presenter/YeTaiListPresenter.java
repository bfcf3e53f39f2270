/*
 * Loads the list from the "City/GetFormatTypeList" endpoint and gives it to an
 * IProjectYeTaiListView as a ProjectYeTaiBean. A null response body is reported through the
 * list-failure callback with a message from the result.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.ProjectYeTaiBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IProjectYeTaiListView;

import java.util.Map;

public class YeTaiListPresenter extends BasePresenter<IProjectYeTaiListView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		ProjectYeTaiBean projectYeTaiBean = gson.fromJson(result.getJsonString(), ProjectYeTaiBean.class);
		if (result.getJsonString() != null) {
			getBaseView().onLoadProjectYeTaiListSuccess(projectYeTaiBean);
		} else {
			// result.responseState is dereferenced here, so it must be non-null whenever the body
			// is null, or getMsg throws NullPointerException.
			getBaseView().onLoadProjectYeTaiListFail(ReCode.REQUELT_DATA_NULL, result.responseState.getMsg());
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		// The caller's map is posted unchanged, with no local validation.
		String url = HttpConstant.getUrl("City/GetFormatTypeList");
		return HTTPClientUtil.getInstance().post(url, param, true);
	}

}
