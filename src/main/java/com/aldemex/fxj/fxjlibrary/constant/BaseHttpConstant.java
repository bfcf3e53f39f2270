/*
 * Builds API URLs by putting an action path after HOST, which is read once from the fxj.api.host
 * system property or taken from a built-in default that ends in a slash.
 */
package com.aldemex.fxj.fxjlibrary.constant;

public class BaseHttpConstant {
    private static final String HOST = System.getProperty("fxj.api.host", "https://api.example/api/");
    public static final String ACTION_GET_OSS_CONFIG = "Misc/getSTSToken";

    public static final String getUrl(String action) {
        // Plain concatenation with no separator added: getUrl(ACTION_GET_OSS_CONFIG) gives HOST
        // plus "Misc/getSTSToken", so a host set through the property needs its trailing slash.
        return HOST + action;
    }
}
