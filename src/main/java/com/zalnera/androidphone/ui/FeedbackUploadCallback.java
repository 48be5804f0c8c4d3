/*
 * Handles log-upload callbacks for FeedbackActivity. A successful upload submits the pending
 * feedback through feedbackHelper, with the static feedbackId and the returned URL. An error is
 * only logged, so no feedback is submitted from here.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.logupload.AboutUsCallback;
import com.zalnera.androidphone.ui.logupload.LogFileInfo;

/**
 * 日志处理相关
 */
class FeedbackUploadCallback implements AboutUsCallback{
    final FeedbackActivity activity;
    FeedbackUploadCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogFile(LogFileInfo logFileInfo) {
        LogUtils.error("Max : "+logFileInfo.fileName);
    }

    @Override
    public void onUploadSuccess(String url) {
        activity.feedbackHelper.submit(FeedbackActivity.feedbackId, url, activity.pendingFeedback);
    }

    @Override
    public void onUploadError(Exception e) {
        LogUtils.error("Max : "+e.toString());
    }

    @Override
    public void onUploadResult(String result) {
        // Only the exact string "1" is logged as success.
        if ("1".equals(result)) {
            LogUtils.error("Max : upload feedback log success!");
        } else {
            LogUtils.error("Max : upload feedback log failure!");
        }
    }
}
