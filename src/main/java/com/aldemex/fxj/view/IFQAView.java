/*
 * Success callback with a StringBean, which CleanWebviewAct implements to render the body as HTML.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.StringBean;

public interface IFQAView extends IBaseView {
	public void onGetFqaDataSuc(StringBean bean);
}
