/*
 * Base failure callback, with a numeric error code and message, that the other view interfaces in
 * this package extend.
 */
package com.aldemex.fxj.view;

public interface IBaseView {
	public void onFaile(long errCode, String errMsg);
}
