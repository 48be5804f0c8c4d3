/*
 * Hashes text or bytes with MD5 and writes the digest as 32 lower-case hex digits.
 */
package com.zalnera.android.util;

import java.security.MessageDigest;

public class MD5 {

    /** Lower-case 32-digit hex MD5 of the UTF-8 text; "" for null or on failure. */
    public static String MD5_32(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Text is hashed as its UTF-8 bytes, so the same text gives the same hash on every
            // device.
            return MD5_32(text.getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtils.error("md5 error " + e, e);
            return "";
        }
    }

    /** Lower-case 32-digit hex MD5 of the bytes; "" for null or on failure. */
    public static String MD5_32(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask drops the sign bits that >> copies into a negative byte: 0xAB is -85,
                // >> 4 gives -6, and & 0xf gives 10, written "a". Two digits per byte keep leading
                // zeros, so 16 bytes always give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.error("md5 error " + e, e);
            return "";
        }
    }
}
