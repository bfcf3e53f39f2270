/*
 * STS token callbacks: success passes an OSSTokenBean, and failure passes only a message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.OSSTokenBean;

public interface IOSSView extends IBaseView{

    public void getStsTokenSuccess(OSSTokenBean result);

    public void getStsTokenFaile(String message);
}
