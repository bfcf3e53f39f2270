// Stand-in for AutoLayout's AutoRelativeLayout: a plain RelativeLayout (no scaling of sizes), with
// its LayoutParams a plain RelativeLayout.LayoutParams.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children never get this type here; the library's layout creates it for them.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
