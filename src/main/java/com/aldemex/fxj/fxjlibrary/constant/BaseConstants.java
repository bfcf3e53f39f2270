/*
 * Fixed string names used across the app: the subdirectory names for images, temporary files,
 * photos, audio, video, the database and crash files, and the keys under which OSS settings, auth
 * values and login details are saved and read back.
 */
package com.aldemex.fxj.fxjlibrary.constant;

public class BaseConstants {
    //img dir
    public static final String IMG_DIR_PATH = "img";
    //other dir
    public static final String OTHER_DIR_PATH = "other";
    //temp dir
    public static final String TEMP_DIR_PATH = "temp";
    //image dir
    public static final String PHOTO_DIR_PATH = "photo";
    //audio dir
    public static final String AUDIO_DIR_PATH = "audio";
    //video dir
    public static final String VIDEO_DIR_PATH = "video";
    //db dir
    public static final String DATABASE_DIR_PATH = "db";
    //crash file dir
    public static final String CRASH_DIR_PATH = "crash";
    //保存oss配置信息
    public static final String SHARE_PREFERENCE_KEY_OSS_KEY = "OSS_KEY";
    /**
     * Each value here is the literal stored key, so changing one leaves data saved under the old
     * key unreachable.
     */
    public static final String SHARE_PREFERENCE_KEY_OSS_SECRET = "OSS_SECRET";
    public static final String SHARE_PREFERENCE_KEY_OSS_TOKEN = "OSS_TOKEN";
    public static final String SHARE_PREFERENCE_KEY_OSS_EXPRIATION = "EXPRIATION";
    public static final String SHARE_PREFERENCE_KEY_OSS_TIME_OUT = "OSS_TIME_OUT";
    public static final String SHARE_PREFERENCE_KEY_OSS_BUCKET_NAME = "OSS_BUCKET_NAME";
    public static final String SHARE_PREFERENCE_KEY_OSS_BUCKET_URL = "OSS_BUCKET_URL";

    public static final String SHARE_PREFERENCE_KEY_AUTH_KEY = "AUTH_KEY";
    public static final String SHARE_PREFERENCE_KEY_AUTH_SECRET = "AUTH_SECRET";
    public static final String SHARE_PREFERENCE_KEY_LOGIN_INFO = "LOGIN_INFO";
    public static final String SHARE_PREFERENCE_FIRST_LOGIN = "isFirst";
    /**
     * Has the same value as SharePrefConstant.LOGIN_ID, so in any one store both constants name a
     * single entry.
     */
    public static final String SHARE_PREFERENCE_KEY_LOGIN_ID = "LOGIN_ID";
    public static final String SHARE_PREFERENCE_KEY_USER_NAME = "USER_NAME";
    public static final String SHARE_PREFERENCE_KEY_PASSWORD = "PASSWORD";
    public static final String SHARE_PREFERENCE_KEY_TOKEN = "TOKEN";
    public static final String SHARE_PREFERENCE_KEY_USER_SFID = "USER_SFID";

    /**
     * This lower-case value must match the stored key exactly, like every other key here.
     */
    public static final String SHARE_PREFREENCE_KEY_ROUTE_API_URL = "route_api_url";
}
