/*
 * Supplies fixed tip-bar texts; the button text is the same constant whatever the context.
 */
package com.zalnera.androidphone.ui.tip;

import android.content.Context;

/**
 * Texts of the player's tip bar.
 */
public class TipHelper {

    /** Button of the "video is still loading" tip, which lets the user keep waiting. */
    public static String getWaitButtonText(Context context) {
        return "继续等待";
    }
}
