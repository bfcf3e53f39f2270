/*
 * Contract for dialogs that supply a layout resource and bind its views.
 */
package com.aldemex.fxj.fxjlibrary.widget.basedialog.base;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface BaseDialog {

    @LayoutRes
    int getLayoutRes();

    /**
     * 绑定控件
     */
    void bindView(View view);
}
