// Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader: a centred line of text above the content
// in which SmartRefreshLayout shows the refresh state ("下拉可以刷新", "释放立即刷新", "正在刷新...").
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    /** Translate, the only style, is how SmartRefreshLayout moves its header: with the content. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        // Ignores the style, unlike the library's ClassicsHeader, which stores it.
        return this;
    }
}
