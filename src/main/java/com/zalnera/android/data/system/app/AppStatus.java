/*
 * Tells whether this process currently counts as foreground by looking itself up in the system's
 * list of running processes.
 */
package com.zalnera.android.data.system.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * State of this app's process.
 */
public class AppStatus {

    private AppStatus() {
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        // Only the entry with this process id decides. If this process is not listed, or the list
        // or service is missing, the answer is false. Only IMPORTANCE_FOREGROUND counts, so lower
        // importance levels give false.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
