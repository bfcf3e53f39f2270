// Stand-in for the Aliyun OSS Android SDK's PutObjectResult: returned once the object is stored.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
}
