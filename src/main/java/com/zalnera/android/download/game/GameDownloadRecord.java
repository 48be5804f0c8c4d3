/*
 * Finds game downloads by link by calling the provider's link look-up with the channel type fixed
 * to "game". The private constructor leaves only the static method.
 */
package com.zalnera.android.download.game;

import android.content.Context;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Look-ups of game downloads.
 */
public class GameDownloadRecord {

    private GameDownloadRecord() {
    }

    /** The newest game download of this link, or null. */
    public static DownloadInfo getDownloadInfo(Context context, String downloadUrl) {
        // A null link returns null without any query, because findByLink checks it first.
        return DownloadHelper.findByLink(context, downloadUrl, "game");
    }
}
