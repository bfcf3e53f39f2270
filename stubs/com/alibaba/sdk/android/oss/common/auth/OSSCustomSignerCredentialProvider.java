// Stand-in for the Aliyun OSS Android SDK's OSSCustomSignerCredentialProvider: the app signs
// each request's string to sign itself (usually with OSSUtils.sign); OSSClient asks it once per
// request.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider {

    public abstract String signContent(String content);
}
