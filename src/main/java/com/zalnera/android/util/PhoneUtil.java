/*
 * Checks whether text is a mainland mobile number.
 */
package com.zalnera.android.util;

import java.util.regex.Pattern;

public class PhoneUtil {

    // Mainland mobile numbers: 11 digits starting with 1 and a second digit of 3-9.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNum(String text) {
        // Null gives false. Surrounding spaces are trimmed, and then the whole string must match.
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
