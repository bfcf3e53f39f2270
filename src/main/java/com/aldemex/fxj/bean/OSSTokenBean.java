package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Upload settings of the object store: parsed from the whole upload/ossConfig answer, whose
 * "data" member holds them. tag is set by OSSPresenter from the request.
 */
public class OSSTokenBean {

    /**
     * Gson fills body from the answer's "data" key; no other member of the envelope is kept.
     */
    @SerializedName("data")
    private BodyBean body;
    /**
     * Not part of the answer; it stays null until setTag is called.
     */
    private String tag;

    public BodyBean getBody() {
        return body;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Every member is null when the answer leaves it out.
     */
    public static class BodyBean {

        private String domain;
        private String bucket;
        private String host;
        private String dir;
        private String key;
        private String secret;

        public String getDomain() {
            return domain;
        }

        public String getBucket() {
            return bucket;
        }

        public String getHost() {
            return host;
        }

        public String getDir() {
            return dir;
        }

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }
    }
}
