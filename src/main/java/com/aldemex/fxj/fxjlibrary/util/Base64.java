/*
 * Encodes a string's UTF-8 bytes as Base64 text.
 */
package com.aldemex.fxj.fxjlibrary.util;

import java.nio.charset.Charset;

/**
 * Base64编码
 */
public class Base64 {

    /**
     * 字符串的UTF-8字节的Base64文本（不换行）
     */
    public static String encode(String str) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return android.util.Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
    }
}
