/*
 * The result arrives as an untyped Object, which implementers must cast themselves.
 */
package com.aldemex.fxj.view;

/**
 * 用于只需要一个请求的页面
 */
public interface PublicPreenterView extends IBaseView{
    void getRequest(Object data);
}
