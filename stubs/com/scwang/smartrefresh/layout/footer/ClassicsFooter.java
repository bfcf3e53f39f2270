// Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter: a centred line of text below the content
// in which SmartRefreshLayout shows the load-more state ("上拉加载更多", "释放立即加载", "正在加载...").
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    /** Translate, the only style, is how SmartRefreshLayout moves its footer: with the content. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // Ignores the style, unlike the library's ClassicsFooter, which stores it.
        return this;
    }
}
