package com.aldemex.fxj.bean;

/**
 * The answer to a share record (forward/saveItemForwardInfo), read as its code.
 */
public class RecommendCountBean {

    /**
     * Stays 0 when the answer carries no code; no other member is parsed.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
