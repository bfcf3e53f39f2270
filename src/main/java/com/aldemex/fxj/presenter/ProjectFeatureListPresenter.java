/*
 * GETs product/searchTags followed by a slash and the id set through setId, parses getJsonString0
 * into a ProjectFeatureBean, and reports it to an IProjectFeatureListView. Success is decided by
 * whether parsing produced a non-null bean, not by checking the raw body first. A null bean is
 * reported as REQUELT_DATA_NULL with the server message.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.ProjectFeatureBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IProjectFeatureListView;

import java.util.Map;

@NBSInstrumented
public class ProjectFeatureListPresenter extends BasePresenter<IProjectFeatureListView> {
	private String id;

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		ProjectFeatureBean projectFeatureBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString0(), ProjectFeatureBean.class);
		// The branch is chosen on the parsed object, so the view gets the failure callback
		// whenever parsing yields null.
		if (projectFeatureBean!=null){
			getBaseView().onLoadProjectFeatureListSuccess(projectFeatureBean);
		}else {
			getBaseView().onLoadProjectFeatureListFail(ReCode.REQUELT_DATA_NULL, result.responseState.getMsg());
		}


		
	}

	@Override
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("product/searchTags") + "/"  + id,map);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
