/*
 * Estimates server time from a single fetch. sync asks the server on a pool thread and stores the
 * server's seconds together with elapsedRealtime at that moment. The getters then add the time
 * elapsed since. Until one fetch succeeds, getServerTimeSeconds returns 0 and getCurrentTime falls
 * back to the device clock. The volatile fields are written by the pool thread and read from any
 * thread.
 */
package com.zalnera.android.data.common;

import android.content.Context;
import android.os.SystemClock;

import com.zalnera.android.data.DataModule;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

/**
 * Keeps the offset between the device clock and the server clock.
 * Server answer: {"code":0,"msg":"ok","data":{"time":1700000000}} (seconds).
 */
public class ClockSync {

    static final String TIME_URL = "http://api.finance.vendor.example/time";

    private static volatile boolean synced;
    /** Server seconds at the moment of the last sync. */
    private static volatile long serverSeconds;
    /** SystemClock.elapsedRealtime() at the moment of the last sync. */
    private static volatile long syncElapsed;
    private static volatile boolean running;

    private ClockSync() {
    }

    /**
     * Fetches the server time on a pool thread. Needs DataModule.init to have run.
     */
    public static void sync() {
        final Context context = DataModule.getContext();
        // Without a context nothing is fetched and synced stays as it is. A call made while a
        // fetch is still running is dropped.
        if (context == null || running) {
            return;
        }
        running = true;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseLocalModel model = HttpUtils.httpGet(context, TIME_URL, "platform=aph", 10000, false, null, false, null, null, 1, false);
                    String data = model == null ? null : model.getData();
                    if (data != null) {
                        JSONObject json = new JSONObject(data);
                        JSONObject d = json.optJSONObject("data");
                        long time = d == null ? 0 : d.optLong("time", 0);
                        // Only a reply with code 0 and a positive time is taken. Anything else
                        // leaves the previous offset in use.
                        if (json.optInt("code", -1) == 0 && time > 0) {
                            // synced is written after both values, so a reader that sees it become
                            // true through the volatile write also sees the stored pair.
                            syncElapsed = SystemClock.elapsedRealtime();
                            serverSeconds = time;
                            synced = true;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error("clock sync failed: " + e);
                } finally {
                    // Cleared in finally, so a failed or thrown fetch still lets the next sync
                    // call try again.
                    running = false;
                }
            }
        });
    }

    /**
     * Current server time in seconds, or 0 before a successful sync.
     */
    public static long getServerTimeSeconds() {
        if (!synced) {
            return 0;
        }
        // Example: synced with time 1700000000 and 2500 ms elapsed since, integer division gives
        // 1700000000 + 2 = 1700000002.
        return serverSeconds + (SystemClock.elapsedRealtime() - syncElapsed) / 1000;
    }

    /**
     * Current time in milliseconds: server time once synced, the device clock before.
     */
    public static long getCurrentTime() {
        if (!synced) {
            return System.currentTimeMillis();
        }
        // Same offset at millisecond precision: the example above gives 1700000000000 + 2500 =
        // 1700000002500. Because elapsedRealtime is monotonic, changing the device time does not
        // shift the result.
        return serverSeconds * 1000L + (SystemClock.elapsedRealtime() - syncElapsed);
    }

    /** Current time in seconds, see getCurrentTime. */
    public static long currentSeconds() {
        return getCurrentTime() / 1000;
    }

    /** Same as currentSeconds. */
    public static long currentTimeSeconds() {
        return currentSeconds();
    }

    /** Same as currentSeconds. */
    public static long b() {
        return currentSeconds();
    }
}
