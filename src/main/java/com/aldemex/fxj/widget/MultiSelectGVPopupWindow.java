package com.aldemex.fxj.widget;

import android.widget.PopupWindow;

/**
 * Drop-down for picking several features. The map search screen only closes it (dismiss()); it
 * is never built there, so it has no members of its own.
 */
public class MultiSelectGVPopupWindow extends PopupWindow {
}
