/*
 * POSTs the caller's map to the periodical log-and-read-times endpoint and passes the parsed
 * PublicBean0 to the view's getRequest4. Unlike its siblings it reads getJsonString0 and calls
 * post without the trailing boolean.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.PublicBean0;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.PublicPreenterView4;

import java.util.Map;

public class BddLogAndReadTimesPresenter extends BasePresenter<PublicPreenterView4> {

	@Override
	protected JsonResult request(Map<String, String> map) {
		return HTTPClientUtil.getInstance().post(
				HttpConstant.getUrl("periodical/addLogAndReadTimes"), map); 
	}

	/**
	 * 返回服务器数据
	 * */
	@Override
	protected void onReqCompleted(JsonResult o) {
		// A null string reports REQUELT_DATA_NULL. Because the try also wraps getRequest4, an
		// exception thrown by the view is logged and reported as REQUELT_DATA_ERROR, the same as a
		// parse failure.
		if (o.getJsonString0() != null) {
			try {
				Gson gson = GsonUtil.buildGson();
				String jsonString = o.getJsonString0();
				PublicBean0 publicBean = gson.fromJson(jsonString, 
						PublicBean0.class);
						getBaseView().getRequest4(publicBean);
			} catch (Exception e) {
				e.printStackTrace();
				getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
			}
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
		}
	}

}
