/*
 * Single callback that delivers the confirmed list of string values.
 */
package com.aldemex.fxj.listener;

import java.util.List;

public interface OnFeatureConfirmClickListener {
    void OnFeatureConfirmClick(List<String> stringList);
}
