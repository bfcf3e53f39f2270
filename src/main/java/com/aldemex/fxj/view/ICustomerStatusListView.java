/*
 * Customer status list callbacks: success passes the loaded bean, and failure passes the start
 * index and a message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.CustomerStatusListBean;

public interface ICustomerStatusListView extends IBaseView {

    public void onLoadCustomerStatusListSuccess(CustomerStatusListBean result);

    public void onLoadCustomerStatusListFail(int startIndex, String message);
}
