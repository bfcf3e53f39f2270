package com.aldemex.fxj.fxjlibrary.model;

/**
 * OSS 临时授权信息 (STS): the "info" of the OSS config response, field names are the JSON keys.
 * bucketUrl is the endpoint the client talks to; expiration is when the key stops working
 * (ISO 8601, e.g. "2019-01-01T08:00:00Z").
 */
public class OSSInfos {

    /**
     * Public fields and no getters: Gson fills them by these exact names, so renaming one breaks
     * parsing.
     */
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String bucketName;
    public String bucketUrl;
    public String expiration;

}
