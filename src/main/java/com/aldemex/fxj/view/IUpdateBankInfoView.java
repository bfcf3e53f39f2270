/*
 * Bank info update callbacks that carry no payload on either success or failure.
 */
package com.aldemex.fxj.view;

public interface IUpdateBankInfoView extends IBaseView {
    public void updateBankInfoFaile();

    public void updateBankInfoSuccess();
}
