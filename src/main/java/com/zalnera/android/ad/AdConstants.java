// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad;

/**
 * Ad positions.
 */
public class AdConstants {

    public static final String PREROLL = "preroll";
    public static final String PAUSE = "pause";
    public static final String OVERLAY = "overlay";

    /**
     * The private constructor means these position strings are reached only as static constants,
     * never through an instance.
     */
    private AdConstants() {
    }
}
