/*
 * Sends one commit request linking an uploaded log address to a feedback id, off the calling
 * thread.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.data.model.FeedbackLogItem;
import com.zalnera.android.data.request.FeedbackCommitRequest;
import com.zalnera.android.util.LogUtils;

/**
 * Attaches an uploaded log to a feedback the server has already accepted. The request runs on its
 * own thread and its result is only logged.
 */
class FeedbackHelper {

    void submit(final int feedbackId, final String logUrl, final FeedbackLogItem item) {
        // Needs an accepted feedback id, a log address and the feedback itself.
        if (feedbackId == -1 || logUrl == null || item == null) {
            // -1 is the no-id value; such a call is logged and dropped, and nothing retries it.
            LogUtils.error("feedback log not attached: id=" + feedbackId + ", url=" + logUrl);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // execute blocks on this worker thread, and -1 back means the commit failed,
                // logged as false. The thread is not tied to any activity and runs to the end.
                int id = new FeedbackCommitRequest(item, feedbackId, logUrl).execute();
                LogUtils.info("feedback log attached to " + feedbackId + ": " + (id != -1));
            }
        }).start();
    }
}
