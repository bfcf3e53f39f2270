/*
 * Customer list callbacks: success passes the bean, and failure passes the start index and a
 * message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.CustomerListBean;

public interface ICustomerListView extends IBaseView {
    public void onLoadCustomerListSuccess(CustomerListBean result);

    public void onLoadCustomerListFail(int startIndex, String message);
}
