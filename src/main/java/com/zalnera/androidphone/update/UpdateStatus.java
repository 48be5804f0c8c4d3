/*
 * Process-wide record of the self-update, set by UpdateProgressActivity on enqueue and cleared
 * when the download ends; volatile for reads from other threads.
 */
package com.zalnera.androidphone.update;

/**
 * State of a running self-update in this process.
 */
public class UpdateStatus {

    /** True while a new version is being downloaded; the launch screen then shows the progress. */
    public static volatile boolean updating;

    /** DownloadManager id of the running download, -1 when none. */
    static volatile long downloadId = -1;

    private UpdateStatus() {
    }
}
