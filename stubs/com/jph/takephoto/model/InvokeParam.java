// Stand-in for the TakePhoto library's InvokeParam (BaseTakePhotoActivity.invoke): one call made on
// the TakePhoto proxy (the real object, the method and its arguments), kept so that it can be
// replayed once a permission has been granted.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
