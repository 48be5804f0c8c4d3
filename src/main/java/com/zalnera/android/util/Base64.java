/*
 * Encodes bytes as standard Base64 into a char array through the platform encoder, without line
 * breaks.
 */
package com.zalnera.android.util;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks).
 */
public class Base64 {

    public static char[] encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
    }
}
