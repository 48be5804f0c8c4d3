/*
 * Runs once on its own thread after start(): it reads how many local changes are waiting for sync,
 * asks the sync service to start, then posts the result to the main thread. The listener only
 * learns whether pending changes existed at that moment; the merged server copy arrives later
 * through the service's broadcast. Any failure while reading or starting is logged and reported as
 * no changes.
 */
package com.zalnera.androidphone.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.util.LogUtils;

/**
 * Loads one group ("Favorites", ...) of a user's items: the local copy is ready at once, so the
 * listener hears back right after the server sync is started; the sync service broadcasts
 * com.zalnera.android.ACTION_SYNC_FINISH when the server copy has been merged.
 */
public class HistoryLoader extends Thread {

    private final Context context;
    private final String username;
    private final String groupName;
    private final HistoryChangeListener listener;

    public HistoryLoader(Context context, String username, String groupName, HistoryChangeListener listener) {
        super("history-loader-" + groupName);
        // Keeps the application context so that a long-running load does not hold an Activity.
        this.context = context.getApplicationContext();
        this.username = username;
        this.groupName = groupName;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays 0 when getPendingCount throws, so the listener then hears false.
        int pending = 0;
        try {
            pending = SyncManager.getInstance(context).getPendingCount();
            context.startService(new Intent(context, SyncAdapterService.class));
        } catch (Exception e) {
            LogUtils.error("load " + groupName + " of " + username + " failed: " + e);
        }
        final boolean changed = pending > 0;
        if (listener != null) {
            // The Handler on the main looper makes the callback run on the UI thread, although
            // run() executes on this worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onHistoryChanged(changed);
                }
            });
        }
    }
}
