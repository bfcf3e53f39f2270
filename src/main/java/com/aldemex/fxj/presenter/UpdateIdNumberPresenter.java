/*
 * Validates and submits an agent's real name and ID number. request rejects an empty RealName
 * first, then an empty IdNumber, each time returning a MessageException result without posting.
 * Apart from emptiness, the ID number's format is not checked. onReqCompleted reports success only
 * when there is a non-null body whose SuccessBean isBody returns true.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.SuccessBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.MessageException;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.view.IUpdateIdNumberView;

import java.util.Map;

public class UpdateIdNumberPresenter extends BasePresenter<IUpdateIdNumberView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		SuccessBean successBean = gson.fromJson(result.getJsonString(), SuccessBean.class);
		if (result.getJsonString() != null && successBean.isBody()) {
			getBaseView().updateIdNumberSuccess();
		} else {
			// The failure callback receives null, so no server message is passed to the view.
			getBaseView().updateIdNumberFaile(null);
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		if (StringUtils.isEmpty(param.get("RealName"))) {
			return new JsonResult(new MessageException("请输入姓名"));
		}
		if (StringUtils.isEmpty(param.get("IdNumber"))) {
			return new JsonResult(new MessageException("请输入本人身份证号码"));
		}
		String url = HttpConstant.getUrl("Agent/UpdateIdNumber");
		return HTTPClientUtil.getInstance().post(url, param, true);
	}

}
