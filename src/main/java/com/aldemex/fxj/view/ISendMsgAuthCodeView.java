/*
 * Success callback whose result arrives as a plain String; errors use onFaile.
 */
package com.aldemex.fxj.view;

public interface ISendMsgAuthCodeView extends IBaseView{
	public void onSendMsgAuthCodeSuc(String str);
}
