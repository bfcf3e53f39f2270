/*
 * Posts credentials to auth/passwordLogin and turns the response into a LoginBean for an
 * ILoginView. The body is parsed first, and then UserInfoUtil.goout is consulted with the view
 * cast to Activity. Only when goout returns false does the presenter deliver the bean, or report
 * REQUELT_DATA_NULL for a missing body.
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
import com.aldemex.fxj.view.ILoginView;

import java.util.Map;

@NBSInstrumented
public class LoginPresenter extends BasePresenter<ILoginView> {
	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		LoginBean loginBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), LoginBean.class);
		// The cast requires the attached view to be an Activity; any other ILoginView
		// implementation throws ClassCastException here.
		if (!UserInfoUtil.goout((Activity) getBaseView(), loginBean, 1)){
			if (result.getJsonString()!=null){
				getBaseView().onGetLoginDataSuc(loginBean);		
			}else {
				getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
			}
		
		}	
	}

	@Override
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("auth/passwordLogin"), map,true);
	}
}
