package com.zalnera.androidphone.helper;

/**
 * Decodes standard Base64 text (RFC 4648 alphabet; padding and line breaks allowed).
 */
public class Base64Utils {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
