/*
 * Reads the host app's package name, version name and version code from the PackageManager,
 * falling back to fixed defaults when the Context is null, the lookup throws, or the stored value
 * is empty or not positive. Every lookup queries the Context's own package with flags 0, and
 * failures are logged through Logger and never rethrown.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class AppInfo {

    private static final String DEFAULT_PACKAGE_NAME = "com.zalnera.sdk.passport";
    private static final String DEFAULT_VERSION_NAME = "1.0.2";

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context c) {
        if (c == null) return DEFAULT_PACKAGE_NAME;

        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return TextUtils.isEmpty(pi.packageName) ? DEFAULT_PACKAGE_NAME : pi.packageName;
        } catch (Exception e) {
            Logger.logException("getPackageName error: ", e);
        }
        return DEFAULT_PACKAGE_NAME;
    }

    /**
     * 获取应用版本号
     */
    public static String getVersionName(Context c) {
        if (c == null) return DEFAULT_VERSION_NAME;

        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return TextUtils.isEmpty(pi.versionName) ? DEFAULT_VERSION_NAME : pi.versionName;
        } catch (Exception e) {
            Logger.logException("getVersionName error: ", e);
        }
        return DEFAULT_VERSION_NAME;
    }

    /**
     * 获取应用build
     */
    public static int getVersionCode(Context c) {
        // Starts at the fallback so that a failed lookup, or a versionCode of 0 or below, still
        // returns 3.
        int verCode = 3;
        if (c == null) return 3;

        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // Only a positive code replaces the fallback, so a stored 0 still gives 3.
            if (pi.versionCode > 0) {
                verCode = pi.versionCode;
            }
        } catch (Exception e) {
            Logger.logException("getVersionCode error: ", e);
        }
        return verCode;
    }
}
