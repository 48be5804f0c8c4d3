/*
 * Callback interface for AdLoader.load: the log file is reported first, then one of the upload
 * outcomes. In the shown AdLoader, only onUploadError is ever called, and it runs on the main
 * thread.
 */
package com.zalnera.androidphone.ui.ad;

import com.zalnera.androidphone.ui.logupload.LogFileInfo;

/**
 * Result of an ad-unit load that also carries the collected log: the log file found, then the
 * upload outcome.
 */
public interface AboutUsCallback {

    void onLogFile(LogFileInfo logFileInfo);

    /** logFile is the uploaded file's path or address, or null when no log could be collected. */
    void onUploadSuccess(String logFile);

    /**
     * Also the call through which AdLoader reports that no ad is available.
     */
    void onUploadError(Exception e);

    /** result is the server's answer; "1" means accepted. */
    void onUploadResult(String result);
}
