/*
 * Decodes text the way JavaScript's unescape does. unescape walks the string once, and isHex
 * checks that the digits after a '%' are valid hex before any parse is tried.
 */
package com.aldemex.fxj.util;

/**
 * JavaScript 的 escape / unescape 编码
 */
public class EscapeUtils {

    /**
     * Like JavaScript's unescape: "%uXXXX" becomes that UTF-16 unit, "%XX" that character; any
     * other '%' stays as it is. null gives null.
     */
    public static String unescape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        int length = src.length();
        while (i < length) {
            char c = src.charAt(i);
            if (c == '%') {
                // Needs all six characters of %uXXXX in range; "%u4E2D" gives the single unit
                // 0x4E2D, while "%u4E" fails both checks and stays literal.
                if (i + 5 < length && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                // "%41" becomes 'A', but a trailing "%4" is kept as written because fewer than two
                // characters follow it.
                if (i + 2 < length && isHex(src, i + 1, 2)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
