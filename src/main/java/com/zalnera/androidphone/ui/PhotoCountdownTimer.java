/*
 * Polls a file on CountDownTimer ticks and hands it to PhotoResultHandler once its size holds
 * steady, or at the deadline.
 */
package com.zalnera.androidphone.ui;

import android.os.CountDownTimer;
import android.os.Message;

import java.io.File;

/**
 * Waits for a photo file that another app writes, checking every interval for up to ten checks.
 * The file counts as ready once it exists and its size stopped changing; the handler then gets
 * the message code with the file (or null when time ran out).
 */
class PhotoCountdownTimer extends CountDownTimer {

    private final PhotoResultHandler handler;
    private final File file;
    private final int what;
    private long lastLength = -1;
    private boolean delivered = false;

    PhotoCountdownTimer(PhotoResultHandler handler, File file, long interval, int what) {
        // Total time is ten intervals, e.g. 500 ms gives 5000 ms of checks.
        super(interval * 10, interval);
        this.handler = handler;
        this.file = file;
        this.what = what;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (delivered || file == null || !file.exists()) {
            return;
        }
        long length = file.length();
        // lastLength starts at -1, so a file needs two equal nonzero sizes on consecutive ticks:
        // sizes 0, 2048, 4096, 4096 deliver on the fourth tick.
        if (length > 0 && length == lastLength) {
            deliver(file);
            // Cancelling stops further ticks; delivered also keeps onFinish from sending a second
            // message.
            cancel();
        }
        lastLength = length;
    }

    @Override
    public void onFinish() {
        deliver(file != null && file.exists() && file.length() > 0 ? file : null);
    }

    private void deliver(File result) {
        if (delivered) {
            return;
        }
        delivered = true;
        Message msg = handler.obtainMessage(what, result);
        handler.sendMessage(msg);
    }
}
