/*
 * Each getRequest method receives one request's result as an untyped Object to cast.
 */
package com.aldemex.fxj.view;

/**
 * 用于只需要2个请求的页面
 */
public interface PublicPreenterView2 extends IBaseView{
    void getRequest(Object data);
    void getRequest2(Object data2);
}
