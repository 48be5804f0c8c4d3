/*
 * Static helpers that create and show a short toast, optionally centred.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short notices over the player. The returned toast lets a caller cancel it before showing the
 * next one.
 */
public class PlayerToast {

    public static Toast show(String message, Context context) {
        return show(message, context, false);
    }

    /** center puts the toast in the middle of the screen instead of near the bottom. */
    public static Toast show(String message, Context context, boolean center) {
        // The toast is built on the application context so it does not hold on to the calling
        // screen; a null context throws here.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (center) {
            // Offsets of 0, 0 put the toast exactly in the centre.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        return toast;
    }
}
