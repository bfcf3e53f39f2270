/*
 * Generic click callback passing the parent, the clicked view, typed data and the position.
 */
package com.aldemex.fxj.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T data, int position);
}
