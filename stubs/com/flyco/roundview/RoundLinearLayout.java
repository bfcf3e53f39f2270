// Stand-in for FlycoRoundView's RoundLinearLayout: the app only places it in layouts and clicks it,
// so it is a plain LinearLayout.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Unlike the library's RoundLinearLayout, this one draws no rounded background.
 */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
