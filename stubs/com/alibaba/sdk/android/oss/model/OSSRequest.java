// Stand-in for the Aliyun OSS Android SDK's OSSRequest: the base type of the requests.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
