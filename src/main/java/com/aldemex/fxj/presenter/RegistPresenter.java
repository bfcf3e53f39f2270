/*
 * Registers an account by posting the map to agent/register/pwd and hands the resulting LoginBean
 * to an IRegistView. It follows the same order as the login presenter: parse first, then ask
 * UserInfoUtil.goout with the view as an Activity. Only when goout returns false does it call
 * onGetRegistDataSuc, or report REQUELT_DATA_NULL for a missing body.
 */
package com.aldemex.fxj.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IRegistView;

import java.util.Map;

@NBSInstrumented
public class RegistPresenter extends BasePresenter<IRegistView> {
	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		LoginBean loginBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), LoginBean.class);
		if (!UserInfoUtil.goout((Activity) getBaseView(), loginBean, 1)) {
			if (result.getJsonString() != null) {
				getBaseView().onGetRegistDataSuc(loginBean);
			} else {
				getBaseView().onFaile(ReCode.REQUELT_DATA_NULL,null);
			}

		}
	}

	@Override
	protected JsonResult request(Map<String, String> map) {
		// Posted without the trailing true argument that the login request passes.
		return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("agent/register/pwd"), map);
	}
}
