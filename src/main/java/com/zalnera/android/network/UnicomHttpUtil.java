/*
 * Decides whether a request should be sent through the Unicom proxy address from the global
 * config.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.unicom.helper.UnicomHelper;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;

public class UnicomHttpUtil {

    /**
     * Requests go through the Unicom free-data proxy only on mobile data, for a user with the
     * package, when the config names the proxy address.
     */
    public static boolean useUnicomIp(Context context) {
        // The network check runs first, and each later check runs only when the one before it
        // held.
        return NetworkUtils.isMobileNetwork(context)
                && UnicomHelper.isUnicomUser(context)
                && !TextUtils.isEmpty(ConfigUtil.getUnicomIP(context));
    }
}
