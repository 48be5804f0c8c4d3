/*
 * Runnable that reports a "click" event for its handler's ad on a pool thread.
 */
package com.zalnera.androidphone.ad.common;

class ClickMonitorTask implements Runnable {
    final NativeAdHandler handler;

    ClickMonitorTask(NativeAdHandler h) {
        handler = h;
    }

    @Override
    public void run() {
        handler.reportEvent("click");
    }
}
