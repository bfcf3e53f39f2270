/*
 * Describes one upload as a fixed triple: the local file path, the destination object key and the
 * bucket name. OssFileHelper reads the three getters and passes them to the upload call.
 */
package com.aldemex.fxj.fxjlibrary.model;

/**
 * 上传 OSS 图片服务器封装实体
 */
public class OssFileInfo {

    // 图片本地路径
    private String localPath;
    // 服务器的 参考 key
    private String ossKey;
    // OSS 服务器存储的 bucketName
    private String bucketName;

    /**
     * All three values are set only here; the class has no setters.
     */
    public OssFileInfo(String localPath, String ossKey, String bucketName) {
        this.localPath = localPath;
        this.ossKey = ossKey;
        this.bucketName = bucketName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getBucketName() {
        return bucketName;
    }
}
