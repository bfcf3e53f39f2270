/*
 * Declares the callback through which a view receives a parsed GeneratingPosterBean.
 */
package com.aldemex.fxj.poster.iview;

import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.view.IBaseView;

public interface GeneratingPosterIView extends IBaseView {

    void getGenerationPoster(GeneratingPosterBean generatingPosterBean);
}
