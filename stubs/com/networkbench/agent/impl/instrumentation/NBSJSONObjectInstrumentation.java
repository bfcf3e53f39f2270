// Stand-in for the Tingyun APM org.json wrapper
// (com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation): pass-through,
// toString(o) is o.toString() and init(s) is new JSONObject(s).
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
