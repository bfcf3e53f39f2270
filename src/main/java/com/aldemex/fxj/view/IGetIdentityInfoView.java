/*
 * Identity info callbacks: success passes the bean, and failure passes the start index and a
 * message, besides onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.IdentityInfoBean;

public interface IGetIdentityInfoView extends IBaseView {

    public void onLoadIdentityInfoFaile(int startIndex, String message);

    public void onLoadIdentityInfoSuccess(IdentityInfoBean result);


}
