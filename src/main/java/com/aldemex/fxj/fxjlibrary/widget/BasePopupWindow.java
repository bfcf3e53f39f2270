package com.aldemex.fxj.fxjlibrary.widget;

import android.widget.PopupWindow;

/**
 * PopupWindow base of the library; its OnDismissListener is PopupWindow's.
 */
public class BasePopupWindow extends PopupWindow {
}
