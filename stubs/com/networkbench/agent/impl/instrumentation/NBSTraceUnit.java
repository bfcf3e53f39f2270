// Stand-in for the Tingyun APM trace record type (com.networkbench.agent.impl.instrumentation.NBSTraceUnit);
// the code only declares fields of this type, so it is empty.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
