package com.aldemex.fxj.fxjlibrary.widget;

import android.view.View;

/**
 * 描述：自定义弹窗
 **/

public interface BasePopup {
    /**
     * 重要：屏幕需要变暗效果的控件（能拿到获取触摸事件anchorview即可）
     */
    View initAnimaView();

    /**
     * 必要：获取弹窗布局
     *
     * @return 展示View
     */
    View onCreatePopupView();
}
