// Stand-in for the ad SDK loader: no ad service here, so no ad is ever served; loads report "no ad".
package com.zalnera.androidphone.ui.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One loader per process. load() with unit types answers on the main thread with an error, as
 * there is no ad to give.
 */
public class AdLoader {

    /**
     * Created lazily by getInstance. Both getInstance and init are synchronized on the class.
     */
    private static AdLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by release and cleared by getInstance. A queued answer checks this flag on the main
     * thread before it calls back.
     */
    private boolean released;

    private AdLoader() {
    }

    /** Called once from Application.onCreate; the stand-in has nothing to set up. */
    public static synchronized void init() {
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        // Fetching the instance again revives a released loader, so later loads answer once more.
        instance.released = false;
        return instance;
    }

    /** Refreshes the ad configuration; with no ad service there is nothing to fetch. */
    public void load() {
    }

    public void load(AdUnitType[] types, final AboutUsCallback callback, AdConfig config) {
        // Without a callback there is nobody to tell, so nothing is posted.
        if (callback == null) {
            return;
        }
        // The answer is posted rather than given at once, so the callback always runs on the main
        // thread, after load has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    callback.onUploadError(new IllegalStateException("no ad service"));
                }
            }
        });
    }

    /** Drops pending answers, on app exit. */
    public void release() {
        released = true;
        // A null token removes every queued runnable of this handler, so pending no-ad answers
        // never reach their callbacks.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
