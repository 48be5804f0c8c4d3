// Stand-in for the UnionPay payment plugin: there is no payment plugin here, so nothing is paid and no payment screen opens.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    /** The plugin's "not available" answer. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
