/*
 * Single callback receiving the touched letter as a string.
 */
package com.aldemex.fxj.listener;

public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String s);
}
