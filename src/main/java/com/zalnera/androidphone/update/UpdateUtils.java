/*
 * Opens addresses from the update flow in a browser, turning a missing browser into a log entry
 * and a toast instead of a crash.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnera.android.util.LogUtils;

public class UpdateUtils {

    private UpdateUtils() {
    }

    /**
     * Opens the address in a browser. With newTask the browser starts in its own task, so it
     * stays open when the app is left.
     */
    public static void openUrl(Activity activity, String url, boolean newTask) {
        // A null activity or an empty address returns without any message.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // startActivity throws when no app handles the address. That case is caught here, logged
        // and shown to the user.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("no browser for " + url + ": " + e);
            Toast.makeText(activity, "未找到浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
