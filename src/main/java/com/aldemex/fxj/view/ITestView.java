/*
 * Success callback whose result arrives as a plain String; errors use onFaile.
 */
package com.aldemex.fxj.view;

public interface ITestView extends IBaseView{
	public void onTestSuc(String str);
}
