/*
 * Request callbacks: success passes a SuccessBean, while onReqFail carries no detail at all.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.SuccessBean;

public interface ISuccessView extends IBaseView{

    public void onReqSuccess(SuccessBean result);

    public void onReqFail();
}
