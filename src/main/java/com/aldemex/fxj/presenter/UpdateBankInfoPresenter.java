/*
 * Validates and submits an agent's bank card details. request checks the fields in a fixed order:
 * cardholder name, card number, bank name, branch name, then bank image. For the first field that
 * fails, it returns a JsonResult wrapping a MessageException instead of posting, so the user sees
 * one message at a time. onReqCompleted counts a response as success only when the body is
 * non-null and the parsed SuccessBean's isBody returns true.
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
import com.aldemex.fxj.view.IUpdateBankInfoView;

import java.util.Map;

public class UpdateBankInfoPresenter extends BasePresenter<IUpdateBankInfoView> {

	@Override
	protected void onReqCompleted(JsonResult result) {
		Gson gson = GsonUtil.buildGson();
		SuccessBean successBean = gson.fromJson(result.getJsonString(), SuccessBean.class);
		// Both conditions must hold, so a body the server sends with isBody false still goes to
		// updateBankInfoFaile.
		if (result.getJsonString() != null && successBean.isBody()) {
			getBaseView().updateBankInfoSuccess();
		} else {
			getBaseView().updateBankInfoFaile();
		}
	}

	@Override
	protected JsonResult request(Map<String, String> param) {
		if (StringUtils.isEmpty(param.get("BankAccountName"))) {
			return new JsonResult(new MessageException("请输入持卡人姓名"));
		}
		String card = param.get("BankCard");
		if (StringUtils.isEmpty(card)) {
			return new JsonResult(new MessageException("请输入您的卡号"));
		} else {
			// The check counts characters, not digits. A 16-character card passes, while 14 or 20
			// characters fail. The empty branch simply lets validation continue.
			if (card.length() >= 15 && card.length() <= 19) {

			} else {
				return new JsonResult(new MessageException("您输入的卡号格式不正确"));
			}
		}
		if (StringUtils.isEmpty(param.get("BankName"))) {
			return new JsonResult(new MessageException("请输入开户行名称"));
		}
		if (StringUtils.isEmpty(param.get("BankBranch"))) {
			return new JsonResult(new MessageException("请输入开户行支行名称"));
		}
		// The image string must be at least 10 characters long. A 9-character value is handled the
		// same as a missing image.
		if (StringUtils.isEmpty(param.get("BankImage"))||param.get("BankImage").length()<10) {
			return new JsonResult(new MessageException("请上传银行卡正面的图片"));
		}
		String url = HttpConstant.getUrl("Agent/UpdateBankInfo");
		// The whole map is posted, including any keys beyond the validated ones.
		return HTTPClientUtil.getInstance().post(url, param, true);
	}

}
