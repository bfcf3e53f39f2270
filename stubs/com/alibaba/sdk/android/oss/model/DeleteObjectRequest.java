// Stand-in for the Aliyun OSS Android SDK's DeleteObjectRequest: remove object objectKey from
// bucket bucketName.
package com.alibaba.sdk.android.oss.model;

public class DeleteObjectRequest extends OSSRequest {

    private final String bucketName;
    private final String objectKey;

    public DeleteObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
