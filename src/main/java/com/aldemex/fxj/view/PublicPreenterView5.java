/*
 * Each numbered getRequest method receives one request's result as an untyped Object, so
 * implementers must cast each one.
 */
package com.aldemex.fxj.view;

/**
 * 用于只需要5个请求的页面
 */
public interface PublicPreenterView5 extends IBaseView{
    void getRequest(Object data);
    void getRequest2(Object data2);
    void getRequest3(Object data3);
    void getRequest4(Object data4);
    void getRequest5(Object data5);
}
