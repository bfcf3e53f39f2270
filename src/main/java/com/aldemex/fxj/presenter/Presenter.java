/*
 * Declares how a presenter attaches and detaches a view typed as an IBaseView subtype.
 */
package com.aldemex.fxj.presenter;

import com.aldemex.fxj.view.IBaseView;

public interface Presenter<V extends IBaseView> {

	void attachView(V view);

	void detachView();
}
