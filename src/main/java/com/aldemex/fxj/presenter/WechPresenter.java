/*
 * Performs a WeChat login through "auth/wechatLogin" and delivers the parsed LoginBean to an
 * ILoginView. onReqCompleted first lets UserInfoUtil.goout examine the bean and possibly end
 * handling. After that it chooses between the success and failure callbacks based on whether the
 * body is present.
 */
package com.aldemex.fxj.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ILoginView;

import java.util.Map;

public class WechPresenter extends BasePresenter<ILoginView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		LoginBean loginBean = gson.fromJson(result.getJsonString(), LoginBean.class);
		// The view is cast to Activity, so the presenter's view must be an Activity or the cast
		// throws ClassCastException. When goout returns true, neither callback below runs.
		if(UserInfoUtil.goout((Activity)getBaseView(),loginBean,1)){
			return;
		}
		if (result.getJsonString() != null) {
			getBaseView().onGetLoginDataSuc(loginBean);
		} else {
			// Unlike the fixed codes used elsewhere, this passes on the result's own code.
			getBaseView().onFaile(result.getmCode(), null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		String url = HttpConstant.getUrl("auth/wechatLogin");
		return HTTPClientUtil.getInstance().post(url, param,true);
	}

}
