/*
 * Reports whether the device currently has an active network by asking ConnectivityManager, and
 * treats any lookup failure as having no network.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtil {
    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        // Any non-null active network counts, even one that is still connecting, because
        // connection state is not checked.
        return (netInfo != null);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            // A null Context throws here, and the catch below turns it into a null result, so the
            // check reports no network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                Log.e("network", "couldn't get connectivity manager");
                return null;
            }

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                return activeNetInfo;
            }
        } catch (Exception e) {
            Log.e("network", e.toString(), e);
        }
        return null;
    }

}
