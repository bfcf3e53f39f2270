/*
 * Callback for a screen that receives a loaded attendance count as a plain int.
 */
package com.aldemex.fxj.view;

public interface BodyNumberView extends IBaseView{


    public void onLoadNumberSuccess(int attendance);
}
