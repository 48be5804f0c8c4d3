/*
 * Runs when the user answers the download-check dialog from PromotionImageTextView.startDownload.
 * It repeats DownloadHelper.check and, if that passes, resumes the existing task and attaches the
 * view's listener so the button label follows the download. The which argument is ignored, so any
 * dialog button leads to the same check.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Context;
import android.content.DialogInterface;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

class PromotionDownloadDialogListener implements DialogInterface.OnClickListener {
    final PromotionImageTextView view;
    final Context context;
    final DownloadInfo info;

    PromotionDownloadDialogListener(PromotionImageTextView view, Context context, DownloadInfo info) {
        this.view = view;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DownloadHelper.check(context, true, false, null, null, true)) {
            DownloadManager.getInstance(context).resumeTask(info.mId);
            DownloadManager.getInstance(context).setDownloadListener(info.mId, view.downloadListener);
        }
    }
}
