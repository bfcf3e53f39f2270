/*
 * Static factory that inflates a layout into a PopupWindow of the given size and applies the
 * outside-touch, touch and focus flags. The private constructor blocks instantiation.
 */
package com.aldemex.fxj.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class SuperPopupWindow {

	private SuperPopupWindow() {
		super();
	}

	public static PopupWindow createPopupWindow(Context context, int layout, int width, int hight,
												boolean setOutsideTouchable, boolean setTouchable, boolean setFocusable) {
		View convertView = LayoutInflater.from(context).inflate(layout, null);
		// The constructor makes the window focusable, but setFocusable below replaces that with
		// the caller's flag.
		PopupWindow popupWindow=new PopupWindow(convertView, width, hight, true);
		popupWindow.setContentView(convertView);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		/*
		 * 设置外部点击时是否关闭弹窗
		 */
		popupWindow.setOutsideTouchable(setOutsideTouchable); // false 点击弹窗外部布局是不会消失窗口的

		/*
		 * 设置PopupWindow是否能响应触摸事件
		 */
		popupWindow.setTouchable(setTouchable);

		/*
		 * 设置焦点
		 */
		popupWindow.setFocusable(setFocusable);
		return popupWindow;
	}

}
