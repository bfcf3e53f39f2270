package com.aldemex.fxj.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码的校验
 */

public class PhoneCheckUtil {
    /**
     * Accepts 8 digits starting with 5, 6 or 9, or 11 digits starting with 1.
     */
    public static final String PHONENUMBER_RULE = "^([569])\\d{7}$|^1\\d{10}";

    /**
     * A null argument throws from matcher. The pattern is compiled again on every call.
     */
    public static boolean isPhoneNumberUsable(String phoneNumberStr) {
        Pattern p = Pattern.compile(PHONENUMBER_RULE);
        Matcher m = p.matcher(phoneNumberStr);
        return m.matches();
    }


}
