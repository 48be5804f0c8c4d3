/*
 * Dialog button handler that launches an ACTION_VIEW intent for the stored item's link once the
 * user confirms.
 */
package com.zalnera.androidphone.ui.recommend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.util.LogUtils;

/**
 * Confirm button of the mobile-network prompt: opens the cover's link in the browser.
 */
class OpenLinkCallback implements DialogInterface.OnClickListener {

    final RecommendItem cover;
    final Context context;

    OpenLinkCallback(RecommendItem cover, Context context) {
        this.cover = cover;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any failure to start the browser, such as no app for the link or a malformed link, is
        // logged, and the tap then does nothing more.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cover.getLink())));
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
}
