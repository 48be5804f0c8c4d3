/*
 * Builds the string key that groups the favorites of one user and one group for syncing.
 */
package com.zalnera.android.data.sync;

import android.content.Context;

/**
 * Keys that group favorites for syncing with the server.
 */
public class FavoriteSyncHelper {

    private FavoriteSyncHelper() {
    }

    /** e.g. "alice:Favorites"; a user who is not logged in gives ":Favorites". */
    public static String buildSyncKey(Context context, String username, String groupName) {
        // Null parts become empty, so a null username and a null group give ":".
        return (username == null ? "" : username) + ":" + (groupName == null ? "" : groupName);
    }
}
