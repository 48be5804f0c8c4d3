/*
 * Static facade that passes the carrier-user check straight to UnicomHelper.isUnicomUser, adding
 * no logic of its own.
 */
package com.zalnera.android.data.carrier.unicom;

import android.content.Context;

import com.zalnera.android.data.unicom.helper.UnicomHelper;

/**
 * Unicom checks for the carrier-specific screens.
 */
public class UnicomUtils {

    private UnicomUtils() {
    }

    public static boolean isUnicomUser(Context context) {
        return UnicomHelper.isUnicomUser(context);
    }
}
