/*
 * Binds a WeChat profile saved in preferences to the logged-in agent. bindStoredWechat builds the
 * map and calls execute, request POSTs it, and onReqCompleted parses the reply as a LoginBean.
 * UserInfoUtil.goout sees the bean first, and the view receives getRequest3 only when goout
 * returns false.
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
import com.aldemex.fxj.fxjlibrary.util.Base64;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.HashMap;
import java.util.Map;

/***
 * 绑定微信
 */
public class BindWechPreseter extends BasePresenter<PublicPreenterView3> {

	/**
	 * 微信授权获取后，号码与微信信息绑定: binds the stored WeChat profile (WECHAT_*) to the logged-in
	 * agent. Only the phone number is sent Base64-encoded; every other field is sent as stored.
	 */
	public void bindStoredWechat() {
		// The first two fields are sent with constant values. The rest are read from preferences
		// at call time, so login and the WeChat authorization must already have stored them.
		Map<String, String> map = new HashMap<>();
		map.put("agentAuthCode", "");
		map.put("channelCode", "1");
		map.put("avatar", SharePreferenceHelper.getString("WECHAT_HEADIMGURL"));
		map.put("nickName", SharePreferenceHelper.getString("WECHAT_NICKNAME"));
		map.put("openId", SharePreferenceHelper.getString("WECHAT_OPENID"));
		map.put("unionId", SharePreferenceHelper.getString("WECHAT_UNIONID"));
		map.put("agentId", SharePreferenceHelper.getString("USERINFO_Id"));
		map.put("phone", Base64.encode(SharePreferenceHelper.getString("USERINFO_Phone")));
		map.put("agentType", SharePreferenceHelper.getString("USERINFO_AgentType"));
		// Goes through execute(map), so token refresh on -7 is enabled, and the loading dialog
		// appears only if isshow was set.
		execute(map);
	}

	@Override  
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().post(
				HttpConstant.getUrl("agent/bind/wechat"), map);
	}
	/**
	 * 返回服务器数据
	 * */
	@Override
	protected void onReqCompleted(JsonResult o) {
		Gson gson = GsonUtil.buildGson();
		String jsonString = o.getJsonString();
		LoginBean loginBean = gson.fromJson(jsonString, LoginBean.class);
		// The view is cast to Activity here, so this presenter must be attached to an Activity.
		// When goout returns true, handling ends with no view callback.
		if(UserInfoUtil.goout((Activity) getBaseView(), loginBean, 1)){
			return ;
		}
		if (o.getJsonString() != null) { 
				getBaseView().getRequest3(loginBean);
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
		}
	}

}
