// Stand-in for the Tingyun APM marker interface (com.networkbench.agent.impl.api.v2.TraceFieldInterface)
// that instrumented activities implement; the code only implements it, so it is empty.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
