/*
 * Single no-argument callback signalling that a timed count has finished.
 */
package com.aldemex.fxj.listener;

public interface OnTimeCountFinishListener {
    void onTimeCountFinish();
}
