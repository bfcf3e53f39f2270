/*
 * Each numbered getRequest method receives one request's result as an untyped Object, so
 * implementers must cast it.
 */
package com.aldemex.fxj.view;

/**
 * 用于只需要4个请求的页面
 */
public interface PublicPreenterView4 extends IBaseView{
    void getRequest(Object data);
    void getRequest2(Object data2);
    void getRequest3(Object data3);
    void getRequest4(Object data4);
}
