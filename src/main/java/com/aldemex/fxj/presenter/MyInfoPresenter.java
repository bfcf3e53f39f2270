/*
 * Loads agent details with a GET to agent/ followed by the id set through setId, and passes a
 * MyInfoResultBean to an IMyInfoView. Before delivery the response's trace id is copied onto the
 * bean, so the view receives it together with the data. A null body calls onFaile with code 0.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.MyInfoResultBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.view.IMyInfoView;

import java.util.Map;

@NBSInstrumented
public class MyInfoPresenter extends BasePresenter<IMyInfoView> {
	/**
	 * Concatenated into the path inside getUrl's argument, unlike the ads/ presenter, which
	 * appends its id after getUrl returns.
	 */
	private String id;

	@Override
	protected void onReqCompleted(JsonResult result) {
		if (result.getJsonString() != null) {
			Gson gson = GsonUtil.buildGson();
			MyInfoResultBean resultBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), MyInfoResultBean.class);
			resultBean.setTraceId(result.getTraceId());
			getBaseView().getMyAboutInfo(resultBean);
		} else {
			getBaseView().onFaile(0, null);
		}

	}

	@Override
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("agent/" + id), map);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
