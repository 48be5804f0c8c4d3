/*
 * Statistics hook fired whenever the full-screen controls are shown; it records one named event
 * through AccountUtils.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;

import com.zalnera.android.data.account.AccountUtils;

/**
 * Counts each time the full-screen controls come up, for the usage statistics.
 */
public class ControllerShowHelper {

    public static void onShow(Object currentItem, Context context) {
        // Without a context, no event is recorded.
        if (context == null) {
            return;
        }
        AccountUtils.recordUmengEvent(context, "player_full_controller_show");
    }
}
