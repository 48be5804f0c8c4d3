/*
 * Reverses a keyed Base64: it Base64-decodes the text, takes the repeating key bytes off, and
 * reads the result as UTF-8.
 */
package com.zalnera.android.util;

/**
 * Keyed Base64 used in pptvs:// links: the text is standard Base64 of bytes that were each raised
 * by the matching byte of the key (the key repeats).
 */
public class PPTVBase64Encoding {

    public static String decode(String text, String key) throws Exception {
        byte[] data = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        byte[] k = key.getBytes("UTF-8");
        if (k.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // Byte arithmetic wraps around. A decoded 5 minus a key byte of 10 gives -5, which
                // is the same bits as 251. An empty key leaves the bytes unchanged.
                data[i] = (byte) (data[i] - k[i % k.length]);
            }
        }
        return new String(data, "UTF-8");
    }
}
