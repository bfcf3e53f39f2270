/*
 * Null and empty checks for strings.
 */
package com.aldemex.fxj.fxjlibrary.util;

/**
 * 字符串判空
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * @param trim true: 去掉首尾空白后再判断
     */
    public static boolean isNotEmpty(String str, boolean trim) {
        if (str == null) {
            return false;
        }
        // With trim true, "  " counts as empty; with trim false, it does not.
        return (trim ? str.trim() : str).length() > 0;
    }
}
