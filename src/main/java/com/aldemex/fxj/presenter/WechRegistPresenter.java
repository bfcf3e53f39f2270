/*
 * Registers an agent through "agent/register/wechat" and passes the resulting LoginBean to an
 * IRegistView. The bean is parsed first and given to UserInfoUtil.goout, which can stop further
 * handling. Otherwise a non-null body reaches onGetRegistDataSuc, and a null one is reported as
 * ReCode.REQUELT_DATA_NULL.
 */
package com.aldemex.fxj.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IRegistView;

import java.util.Map;

public class WechRegistPresenter extends BasePresenter<IRegistView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		LoginBean loginBean = gson.fromJson(result.getJsonString(), LoginBean.class);
		// This requires the view to be an Activity, because of the cast. A true result from goout
		// ends handling without notifying the view.
		if(UserInfoUtil.goout((Activity)getBaseView(),loginBean,1)){
			return;
		}
		if (result.getJsonString() != null) {
			getBaseView().onGetRegistDataSuc(loginBean);
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		String url = HttpConstant.getUrl("agent/register/wechat");
		// The two-argument post is used here, without the extra true flag passed by the login
		// call.
		return HTTPClientUtil.getInstance().post(url, param);
	}

}
