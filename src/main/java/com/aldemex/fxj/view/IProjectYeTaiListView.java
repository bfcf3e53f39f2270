/*
 * Project YeTai list callbacks: success passes the bean, and failure passes the start index and a
 * message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.ProjectYeTaiBean;

public interface IProjectYeTaiListView extends IBaseView {

    public void onLoadProjectYeTaiListSuccess(ProjectYeTaiBean result);

    public void onLoadProjectYeTaiListFail(int startIndex, String message);
}
