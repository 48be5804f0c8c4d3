/*
 * Shows a toast, centered when asked, always on the main thread whatever thread calls it.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the detail and player pages; centered on screen when asked.
 */
public class ChannelDetailToastUtil {

    public static void showCustomToast(final Context context, final String msg, final int duration, final boolean center) {
        if (context == null || msg == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // A toast must be made on a looper thread, so a caller on the main thread shows it at once
        // and any other caller posts it to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
