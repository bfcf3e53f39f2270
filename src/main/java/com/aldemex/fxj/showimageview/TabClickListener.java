/*
 * Handles a tap on one of the activity's tabs. The tapped view's tag gives its index. That tab is
 * marked selected with white text and every other tab is cleared with gray text, each invalidated
 * so its band repaints. The pager then moves to the page with the same index.
 */
package com.aldemex.fxj.showimageview;

import android.graphics.Color;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TabClickListener implements View.OnClickListener {
    final ShowImageActivity activity;

    TabClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The tag must hold an Integer; a missing tag or one of another type makes the unboxing
        // cast throw.
        int postion = (int) view.getTag();
        for (int i = 0; i < activity.selectTextViews.size(); i++) {
            if (i == postion) {
                activity.selectTextViews.get(i).setSelectFlag(true);
                activity.selectTextViews.get(i).setTextColor(Color.WHITE);
                activity.selectTextViews.get(i).invalidate();
            } else {
                activity.selectTextViews.get(i).setSelectFlag(false);
                activity.selectTextViews.get(i).setTextColor(Color.GRAY);
                activity.selectTextViews.get(i).invalidate();
            }
        }
        // Tab index and pager position are used as the same number, so tab order must match page
        // order.
        activity.viewPager.setCurrentItem(postion);
        NBSEventTraceEngine.onClickEventExit();
    }
}
