// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad.vast;

import android.content.Context;

/**
 * Sends third-party ad monitor URLs. No ad is served, so no monitor URL exists and nothing is
 * sent.
 */
public class MonitorSender {

    /**
     * Private constructor: the class only offers the static send.
     */
    private MonitorSender() {
    }

    /**
     * Returns at once and reads no argument, so null arguments are accepted.
     */
    public static void send(Context context, String tag, String url, String adId, boolean click) {
    }
}
