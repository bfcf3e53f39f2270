/*
 * Provides one random device identifier that persists in shared preferences.
 */
package com.aldemex.fxj.fxjlibrary.util;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    private static final String KEY_UUID = "DEVICE_MY_UUID";

    /**
     * 本机的固定标识：第一次调用时生成随机UUID并存入SharedPreferences，之后一直返回它
     */
    public static synchronized String getMyuuId() {
        String uuid = SharePreferenceHelper.getString(KEY_UUID);
        // Synchronized so two first calls cannot generate and store two different UUIDs.
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharePreferenceHelper.putString(KEY_UUID, uuid);
        }
        return uuid;
    }
}
