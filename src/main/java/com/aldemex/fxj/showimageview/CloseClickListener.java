/*
 * Closes the image viewer. A click finishes the held ShowImageActivity, with the call wrapped
 * between the tracing engine's enter and exit hooks.
 */
package com.aldemex.fxj.showimageview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CloseClickListener implements View.OnClickListener {
    final ShowImageActivity activity;

    CloseClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
