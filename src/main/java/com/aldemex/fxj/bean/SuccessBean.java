package com.aldemex.fxj.bean;

/**
 * Whether a change was done: the "data" member of the Agent/Update... answers, a boolean under
 * "body".
 */
public class SuccessBean {

    /**
     * False both when the change failed and when "body" is missing.
     */
    private boolean body;

    public boolean isBody() {
        return body;
    }
}
