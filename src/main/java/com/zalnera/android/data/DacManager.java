/*
 * Takes statistics records through one process-wide instance and writes each one to the debug log;
 * nothing is sent over the network or stored. The context given to getInstance is reduced to the
 * application context and then not kept.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.dac.DacStatInfo;
import com.zalnera.android.data.dac.UserStats;
import com.zalnera.android.data.dac.VideoAppStats;
import com.zalnera.android.data.stats.StartInfo;
import com.zalnera.android.util.LogUtils;

/**
 * Sends statistics records. The analytics service is not part of this app: this plain stand-in
 * only logs each record.
 */
public class DacManager {

    private static DacManager instance;

    private DacManager(Context context) {
    }

    public static synchronized DacManager getInstance(Context context) {
        if (instance == null) {
            instance = new DacManager(context.getApplicationContext());
        }
        return instance;
    }

    public void send(DacStatInfo info) {
        // The record's toString text is what gets logged; a null record logs as "null" instead of
        // failing.
        LogUtils.debug("dac send: " + info);
    }

    public void sendStartInfo(StartInfo info) {
        LogUtils.debug("dac start: " + info);
    }

    public void flushRecord(UserStats record) {
        LogUtils.debug("dac user stats: " + record);
    }

    public void flushRecord(VideoAppStats record) {
        LogUtils.debug("dac video apps: " + record);
    }
}
