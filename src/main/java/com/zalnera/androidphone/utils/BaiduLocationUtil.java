/*
 * Reads the system's last known network-provider location and writes it to the debug log. It
 * returns nothing and stores nothing, and every failure ends quietly.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.zalnera.android.util.LogUtils;

/**
 * Location lookup for the launch screen. It stands in for the Baidu location SDK, which is not
 * bundled: instead of a network fix it takes the system's last known location, if the app may
 * read it, and only logs it.
 */
public class BaiduLocationUtil {

    private final Context context;

    public BaiduLocationUtil(Context context) {
        // Keeps the application context, so the helper does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    public void getAppLocation() {
        // Without the coarse location permission it returns silently, and no permission request is
        // made.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            // Only the cached fix is read and no new location is requested, so this is often null
            // on a device that has not located itself recently.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                LogUtils.debug("last location: " + location.getLatitude() + "," + location.getLongitude());
            }
        } catch (Exception e) {
            // Any exception, including a SecurityException, is logged and otherwise ignored.
            LogUtils.error("location lookup failed: " + e);
        }
    }
}
