// Stand-in for the Aliyun OSS Android SDK's OSSUtils: sign(accessKey, secret, content) gives the
// request signature "OSS accessKey:Base64(HMAC-SHA1(secret, content))".
package com.alibaba.sdk.android.oss.common.utils;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSUtils {

    public static String sign(String accessKey, String screctKey, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(screctKey.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
            byte[] digest = mac.doFinal(content.getBytes(Charset.forName("UTF-8")));
            return "OSS " + accessKey + ":" + java.util.Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalArgumentException("Compute signature failed!", e);
        }
    }
}
