/*
 * Passes the loader's stored program list to the listener when a what 0 message for the newest
 * request arrives. Any other message, including the what 1 error, is ignored.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.os.Handler;
import android.os.Message;

class LiveParadeHandler extends Handler {
    final LiveParadeLoader loader;

    LiveParadeHandler(LiveParadeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message m) {
        if (m == null) {
            return;
        }

        if (m.what == 0) {
            if (m.arg1 == loader.requestCounter) {
                if (loader.listener != null) {
                    loader.listener.onLoaded(loader.programs);
                }
            }
        }

    }
}
