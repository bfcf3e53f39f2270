/*
 * Bank info callbacks: success passes the bean, and failure passes the start index and a message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.BankInfoBean;

public interface IGetBankInfoView extends IBaseView {

    public void onLoadBankInfoFaile(int startIndex, String message);

    public void onLoadBankInfoSuccess(BankInfoBean result);
}
