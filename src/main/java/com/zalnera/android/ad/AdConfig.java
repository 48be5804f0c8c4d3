// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad;

/**
 * Ad request settings.
 */
public class AdConfig {

    /** Ad type of video ads. */
    public static String adType = "video";

    /**
     * The private constructor keeps the class non-instantiable, so adType is read and set as a
     * static field.
     */
    private AdConfig() {
    }
}
