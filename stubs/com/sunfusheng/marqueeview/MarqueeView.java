// Stand-in for sunfusheng's MarqueeView: the app only starts and stops its flipping (it never gives
// it texts), so it is a ViewFlipper that flips through whatever child views it holds.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
