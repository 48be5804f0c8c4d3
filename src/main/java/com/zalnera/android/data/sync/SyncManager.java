/*
 * Single shared entry point for local favorite removals and for starting a sync. A removal either
 * deletes the row at once, or marks it PENDING_DELETE and starts SyncAdapterService, which sends
 * it later.
 */
package com.zalnera.android.data.sync;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.util.LogUtils;

/**
 * Local favorite changes waiting to be sent to the server; SyncAdapterService sends them.
 */
public class SyncManager {

    private static SyncManager instance;

    private final Context context;

    private SyncManager(Context context) {
        this.context = context;
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the singleton does not
            // keep an activity alive.
            instance = new SyncManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Removes a favorite here. One never sent to the server is simply deleted; otherwise the
     * removal is kept until it is sent.
     */
    public void removeFavorite(String favId) {
        FavoritesDatabase db = FavoritesDatabase.getInstance(context);
        int state = db.getSyncState(favId);
        // A negative state is taken to mean there is no such favorite, and nothing happens.
        if (state < 0) {
            return;
        }
        // A PENDING_ADD favorite never reached the server, and without a login nothing can be
        // synced, so both cases delete right away. Otherwise the row stays marked until
        // SyncAdapterService deletes it after the server confirms.
        if (state == FavoritesDatabase.PENDING_ADD || !AccountPreferences.getLogin(context)) {
            db.delete(favId);
        } else {
            db.setSyncState(favId, FavoritesDatabase.PENDING_DELETE);
            requestSync();
        }
    }

    public int getPendingCount() {
        return FavoritesDatabase.getInstance(context).getPendingCount();
    }

    /** Starts SyncAdapterService when the user is logged in. */
    public void requestSync() {
        if (!AccountPreferences.getLogin(context)) {
            return;
        }
        try {
            // If startService throws, for example when the system refuses a background start, the
            // error is only logged and the change stays pending.
            context.startService(new Intent(context, SyncAdapterService.class));
        } catch (Exception e) {
            LogUtils.error("start sync failed: " + e);
        }
    }
}
