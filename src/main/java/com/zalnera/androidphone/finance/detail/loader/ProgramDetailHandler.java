/*
 * Delivers star-info results to the ProgramDetailLoader's listener. It holds the loader only
 * through a weak reference, so pending messages do not keep the loader alive.
 */
package com.zalnera.androidphone.finance.detail.loader;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.fans.model.star.StarBase;

import java.lang.ref.WeakReference;

final class ProgramDetailHandler extends Handler {
    private WeakReference<ProgramDetailLoader> loaderRef;

    public ProgramDetailHandler(ProgramDetailLoader loader) {
        loaderRef = new WeakReference<ProgramDetailLoader>(loader);
    }

    @Override
    public void handleMessage(Message m) {
        // If the loader has been garbage-collected, the message is dropped.
        if (m != null && loaderRef != null && loaderRef.get() != null) {
            // A reply whose arg1 differs from the current requestCounter comes from an older load
            // and is dropped.
            if (m.arg1 != loaderRef.get().requestCounter) {
                return;
            }
            switch (m.what) {
                case 1:
                    if (loaderRef.get().listener != null) {
                        // what 1 passes the StarBase from obj, and what 2 reports code -1.
                        loaderRef.get().listener.onSuccess((StarBase) m.obj);
                    }
                    break;
                case 2:
                    if (loaderRef.get().listener != null) {
                        loaderRef.get().listener.onError(-1);
                    }
                    break;
            }
        }
    }
}
