/*
 * Lazily created singleton that keeps OSS credentials, bucket details, an expiry and an auth token
 * both in fields and in SharedPreferences through SharePreferenceHelper. Setters write each value
 * to its field and to a fixed preference key; getters return the field and, when it is null or
 * empty, first reload it from that key, so values survive a process restart. Every preference
 * access goes through BaseApplication.getInstance(), so the application must have run onCreate
 * before any call.
 */
package com.aldemex.fxj.fxjlibrary.base;

import android.text.TextUtils;

import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;

/**
 * 统一存取App各种信息，存入SharedPreferences
 */

public class BaseAppData {

    private static BaseAppData instance;

    private boolean isLogin = false;
    private String mUserSFid = "";
    private String mLoginId = "";

    /**
     * Cached copies of preference values; a null or empty field tells the getters the value is not
     * loaded yet.
     */
    private String mOssAccessKey;
    private String mOssAccessSecret;
    private String mOssToken;
    private String mBucketName;
    private String mBucketUrl;
    private String mToken;
    private String mExpiration;
    private String loginInfo;
    private String mPassword;
    private String mUserName;


    private BaseAppData() {
        isLogin = false;
    }


    /**
     * Returns the single instance, creating it on the first call.
     */
    public final static BaseAppData getInstance() {
        if (instance == null) {
            instance = new BaseAppData();
        }
        return instance;
    }

    /**
     * 保存 OSS信息
     */
    public void setOssInfo(String ossAccessKey, String ossAccessSecret, String ossToken, String bucketName, String bucketUrl, String expriation) {
        mOssAccessKey = ossAccessKey;
        mOssAccessSecret = ossAccessSecret;
        mOssToken = ossToken;
        mBucketName = bucketName;
        mBucketUrl = bucketUrl;
        mExpiration = expriation;
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_KEY", ossAccessKey);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_SECRET", ossAccessSecret);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_TOKEN", ossToken);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_BUCKET_NAME", bucketName);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_BUCKET_URL", bucketUrl);
        // The expiry is stored under "EXPRIATION", the same key getExpiration reads back.
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "EXPRIATION", expriation);
    }


    public String getOssAccessKey() {
        // TextUtils.isEmpty treats null and "" alike, so an empty stored value also triggers a
        // preference read on every call.
        if (TextUtils.isEmpty(mOssAccessKey))
            mOssAccessKey = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_KEY");
        return mOssAccessKey;
    }


    public String getOssAccessSecret() {
        if (TextUtils.isEmpty(mOssAccessSecret))
            mOssAccessSecret = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_SECRET");
        return mOssAccessSecret;
    }


    public String getOssAccessToken() {
        if (TextUtils.isEmpty(mOssToken))
            mOssToken = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_TOKEN");
        return mOssToken;
    }

    public String getOssBucketName() {
        if (TextUtils.isEmpty(mBucketName))
            mBucketName = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_BUCKET_NAME");
        return mBucketName;
    }

    public String getOssBucketUrl() {
        if (TextUtils.isEmpty(mBucketUrl))
            mBucketUrl = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_BUCKET_URL");
        return mBucketUrl;
    }

    /**
     * 保存token信息
     */
    public void setToken(String token) {
        // The token has its own "TOKEN" key and is not touched by setOssInfo or clearUserInfo.
        mToken = token;
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "TOKEN", token);
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = SharePreferenceHelper.getString(BaseApplication.getInstance(), "TOKEN");
        }
        return mToken;
    }

    public String getExpiration() {
        if (TextUtils.isEmpty(mExpiration))
            mExpiration = SharePreferenceHelper.getString(BaseApplication.getInstance(), "EXPRIATION");
        return mExpiration;
    }

    public void clearUserInfo(boolean isVerifyFailed) {
        // Writes empty strings over the six OSS values in both fields and preferences through
        // setOssInfo; the stored token stays as it is.
        setOssInfo("", "", "", "", "", "");
    }

}
