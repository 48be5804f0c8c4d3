/*
 * Builds the subtitle text from episodeCount and status alone.
 */
package com.zalnera.androidphone.ui.history;

import android.content.Context;

import com.zalnera.android.data.model.FavoriteItem;

/**
 * Second line of a favorite row: status 1 is a complete series ("全N集"), otherwise the latest
 * episode ("更新至第N集"); without an episode count the line is empty.
 */
public class HistoryTitleFormatter {

    public static String format(Context context, FavoriteItem item) {
        // A null item or a count of 0 or less gives "". Example: a count of 30 gives "全30集" when
        // status is 1, otherwise "更新至第30集".
        if (item == null || item.episodeCount <= 0) {
            return "";
        }
        if (item.status == 1) {
            return "全" + item.episodeCount + "集";
        }
        return "更新至第" + item.episodeCount + "集";
    }
}
