package com.aldemex.fxj.fxjlibrary.widget;

/**
 * Controls a popup's dismissal: whether to intercept it and whether to skip the exit animation.
 */
interface PopupController {
    /**
     * 返回true消耗事件
     * 返回false 不消耗事件，直接销毁
     */
    boolean onBeforeDismiss();

    /**
     * 返回true 立刻销毁
     * 返回false 等动画执行完毕之后销毁
     */
    boolean callDismissAtOnce();
}
