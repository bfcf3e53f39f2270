package com.aldemex.fxj.bean;

/**
 * The shop page address: the "data" member of the shop/getEcifUrl answer, {"body":{"url":...}}.
 */
public class ShopUrlBean {

    /**
     * Null when "data" has no body; check it before calling getUrl.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
