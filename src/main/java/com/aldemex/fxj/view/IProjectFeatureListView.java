/*
 * Project feature list callbacks: success passes the bean, and failure passes the start index and
 * a message.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.ProjectFeatureBean;

public interface IProjectFeatureListView extends IBaseView {
    public void onLoadProjectFeatureListSuccess(ProjectFeatureBean result);

    public void onLoadProjectFeatureListFail(int startIndex, String message);
}
