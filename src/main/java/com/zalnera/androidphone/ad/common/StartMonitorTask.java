/*
 * Runnable that reports a "start" event for its handler's ad on a pool thread.
 */
package com.zalnera.androidphone.ad.common;

class StartMonitorTask implements Runnable {
    final NativeAdHandler handler;

    StartMonitorTask(NativeAdHandler h) {
        handler = h;
    }

    @Override
    public void run() {
        handler.reportEvent("start");
    }
}
