/*
 * Builds URL query fragments for the finance web pages.
 */
package com.zalnera.android.data.url;

/**
 * Parts of the finance H5 page URLs.
 */
public class FinanceUrls {

    private FinanceUrls() {
    }

    /**
     * Query parameters naming where a page was opened from. sourceType carries the kind of source
     * in its top 8 bits and the id within that kind in the lower 24 bits, e.g. 0x01000005 gives
     * "&source=1&sourceid=5".
     */
    public static String getSourceParams(int sourceType) {
        // >>> shifts in zeros, so a negative sourceType still gives a source from 0 to 255, and
        // the mask keeps the low 24 bits; e.g. 0x80000001 gives source=128 and sourceid=1.
        return "&source=" + ((sourceType >>> 24) & 0xff) + "&sourceid=" + (sourceType & 0xffffff);
    }
}
