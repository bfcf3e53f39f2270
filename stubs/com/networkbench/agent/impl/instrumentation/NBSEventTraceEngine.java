// Stand-in for the Tingyun APM event tracer (com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine):
// the enter/exit and page event calls the instrumented code makes do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String activityName) {
    }

    public static void onPostResumeEvent(String activityName) {
    }
}
