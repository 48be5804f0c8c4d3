/*
 * Reads this app's versionName from the package manager and never returns null.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtils {

    /** versionName of this app, or "" when the package manager has none. */
    public static String getVersionName(Context context) {
        // Any lookup failure is logged and turned into "", so callers can use the result without a
        // null check.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtils.error("version name error " + e, e);
            return "";
        }
    }
}
