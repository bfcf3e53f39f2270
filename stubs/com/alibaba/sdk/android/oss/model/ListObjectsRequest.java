// Stand-in for the Aliyun OSS Android SDK's ListObjectsRequest: list the objects of a bucket in
// key order, keys starting with prefix, after marker, at most maxKeys; keys that hold the
// delimiter after the prefix are left out.
package com.alibaba.sdk.android.oss.model;

public class ListObjectsRequest extends OSSRequest {

    private final String bucketName;
    private String prefix;
    private String marker;
    private Integer maxKeys;
    private String delimiter;

    public ListObjectsRequest(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public Integer getMaxKeys() {
        return maxKeys;
    }

    public void setMaxKeys(Integer maxKeys) {
        this.maxKeys = maxKeys;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
}
