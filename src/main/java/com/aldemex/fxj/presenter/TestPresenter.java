/*
 * Deprecated presenter that answers from parseTestJsonFile("login.json") instead of an HTTP call.
 */
package com.aldemex.fxj.presenter;

import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.ITestView;

import java.util.Map;

@Deprecated
public class TestPresenter extends BasePresenter<ITestView> {
	@Override
	protected void onReqCompleted(JsonResult result) {
		// Checks result itself for null too, so a null from parseTestJsonFile also reports
		// REQUELT_DATA_NULL.
		if (result != null && result.getJsonString() != null) {
			getBaseView().onTestSuc(result.getJsonString());
		} else {
			getBaseView().onFaile(ReCode.REQUELT_DATA_NULL,null);
		}	
	}

	@Override
	protected JsonResult request(Map<String, String> map) {
		return parseTestJsonFile("login.json");
	}
}
