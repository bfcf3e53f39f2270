// Stand-in for the Tingyun APM connection wrapper (com.networkbench.agent.impl.instrumentation.NBSInstrumentation):
// pass-through, openConnection(connection) returns the connection it was given.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
