// Stand-in for the Aliyun OSS Android SDK's DeleteObjectResult: returned once the object is gone
// (deleting an object that does not exist succeeds too).
package com.alibaba.sdk.android.oss.model;

public class DeleteObjectResult extends OSSResult {
}
