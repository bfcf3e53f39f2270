// Stand-in for the Tingyun APM class marker annotation
// (com.networkbench.agent.impl.instrumentation.NBSInstrumented); it has no effect.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
