/*
 * Commits one feedback item off the main thread. doInBackground runs a FeedbackCommitRequest on
 * the first item, and onPostExecute hands the returned integer to setFeedbackId on the weakly held
 * activity. The activity field keeps the first constructor argument strongly, but only the second
 * one receives the result.
 */
package com.zalnera.androidphone.ui;

import android.os.AsyncTask;

import com.zalnera.android.data.model.FeedbackLogItem;
import com.zalnera.android.data.request.FeedbackCommitRequest;

import java.lang.ref.WeakReference;

/**
 * 提交反馈
 */
class FeedbackCommitTask extends AsyncTask<FeedbackLogItem, Void, Integer> {

    final FeedbackActivity activity;
    private final WeakReference<FeedbackActivity> activityRef;

    public FeedbackCommitTask(FeedbackActivity activity, FeedbackActivity activity2) {
        this.activity = activity;
        activityRef = new WeakReference<>(activity2);
    }

    @Override
    protected Integer doInBackground(FeedbackLogItem... params) {
        return runRequest(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }


    /**
     * Only params[0] is sent; starting the task with no items throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Integer runRequest(FeedbackLogItem... params) {
        FeedbackCommitRequest commitReqest = new FeedbackCommitRequest(params[0]);
        return commitReqest.execute();
    }


    protected void handleResult(Integer type) {
        // If the activity has been garbage collected before the request finishes, the result is
        // dropped.
        FeedbackActivity context = activityRef.get();
        if (context != null) {
            context.setFeedbackId(type);
        }
    }

}
