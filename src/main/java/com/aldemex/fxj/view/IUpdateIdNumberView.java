/*
 * ID number update callbacks, where only the failure callback carries a message.
 */
package com.aldemex.fxj.view;

public interface IUpdateIdNumberView extends IBaseView {
    public void updateIdNumberFaile(String message);

    public void updateIdNumberSuccess();
}
