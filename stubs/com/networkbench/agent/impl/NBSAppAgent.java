// Stand-in for the Tingyun APM agent's start-up builder (com.networkbench.agent.impl.NBSAppAgent):
// the settings are accepted and start() starts nothing; no monitoring data is collected or sent.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private NBSAppAgent() {
    }

    /**
     * The key is neither checked nor kept here.
     */
    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent setRedirectHost(String host) {
        return this;
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent setHttpEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
