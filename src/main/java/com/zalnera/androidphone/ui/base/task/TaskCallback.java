/*
 * The methods return nothing, so any result from doInBackground must be kept in the implementing
 * object for onPostExecute to read.
 */
package com.zalnera.androidphone.ui.base.task;

/**
 * Steps of a background task: doInBackground runs off the main thread, then onPostExecute on it;
 * onError reports a failure. pathName is the task's own argument, passed to both steps.
 */
public interface TaskCallback {

    void onError();

    void doInBackground(String pathName);

    void onPostExecute(String pathName);
}
