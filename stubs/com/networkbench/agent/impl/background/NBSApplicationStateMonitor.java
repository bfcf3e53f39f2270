// Stand-in for the Tingyun APM foreground/background monitor
// (com.networkbench.agent.impl.background.NBSApplicationStateMonitor): activity start and stop
// reports are accepted and do nothing.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}
