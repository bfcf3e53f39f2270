/*
 * Success callback whose result arrives as a plain String with no bean.
 */
package com.aldemex.fxj.view;

public interface IHomepageShortcutView extends IBaseView{
	public void onGetHomepageShortcutDataSuc(String str);
}
