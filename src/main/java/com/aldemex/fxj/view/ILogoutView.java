/*
 * Success callback whose result arrives as a plain String; errors use onFaile.
 */
package com.aldemex.fxj.view;

public interface ILogoutView extends IBaseView{
    public void onLogoutSuc(String str);
}
