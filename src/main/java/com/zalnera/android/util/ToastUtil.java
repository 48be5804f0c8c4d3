/*
 * Every toast variant ends in showToast(Context, String, int). That method builds the toast with
 * the caller's context and duration.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; they are shown on the main thread.
 */
public class ToastUtil {

    public static void showShortMsg(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortMsg(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLongMsg(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * The resource string is resolved on the calling thread before the toast is dispatched. A null
     * context shows nothing.
     */
    public static void showToast(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(final Context context, final String msg, final int duration) {
        // A null context or a null message is dropped silently.
        if (context == null || msg == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        };
        // On the main thread the toast is shown synchronously. On any other thread, a Handler on
        // the main looper runs it later and holds the given context until then.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
