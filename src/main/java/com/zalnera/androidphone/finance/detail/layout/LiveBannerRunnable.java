/*
 * Runnable that updates the banner's online display from the newest chat batch, which is the last
 * one in the list.
 */
package com.zalnera.androidphone.finance.detail.layout;

import com.zalnera.androidphone.rongclound.model.ChatMessageBatch;

import java.util.ArrayList;
import java.util.List;

class LiveBannerRunnable implements Runnable {
    final FinanceLiveBanner banner;
    final List<ChatMessageBatch> items;

    LiveBannerRunnable(FinanceLiveBanner banner, List<ChatMessageBatch> items) {
        this.banner = banner;
        this.items = items;
    }

    @Override
    public void run() {
        // A null or empty list leaves the banner unchanged.
        if (items == null || items.size() == 0) {
            return;
        }
        // Only the last batch is read; if it is null, updateOnline receives a timestamp of 0 and a
        // null user list, so three batches with a null third one still produce updateOnline(0,
        // null).
        final int size = items.size();
        long timestamp = items.get(size - 1) == null ? 0L
                : items.get(size - 1).timestamp;
        ArrayList users = items.get(size - 1) == null ? null
                : items.get(size - 1).userIds;
        banner.updateOnline(timestamp, users);
    }
}
