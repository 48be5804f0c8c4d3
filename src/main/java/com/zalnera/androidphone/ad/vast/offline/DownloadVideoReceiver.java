/*
 * Listens for a finished video download, copies the broadcast's extras into fields, and starts a
 * background thread running OfflineAdLoader, which is given this receiver. Results come back to a
 * ResultHandler on the main looper. On "no ad", that handler calls VastAdStore.markAds for the
 * file with false.
 */
package com.zalnera.androidphone.ad.vast.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.store.VastAdStore;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.vast.VastAdLoader;

/**
 * When a video has been downloaded, fetches the preroll ads to play with it offline. Sent with
 * ACTION_VIDEO_DOWNLOADED and the extras vid (long), file_size (long) and file_name.
 */
public class DownloadVideoReceiver extends BroadcastReceiver {

    public static final String ACTION_VIDEO_DOWNLOADED = "com.ppfinance.androidphone.action.VIDEO_DOWNLOADED";

    /** Serialises offline ad loads, which share the ad store. */
    static final Object lock = new Object();
    /** Ad position of offline preroll ads. */
    static int adPosition = 0;

    Context context;
    long videoId;
    long fileSize;
    String fileName;
    VastAdLoader adLoader;
    Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions return at once.
        if (intent == null || !ACTION_VIDEO_DOWNLOADED.equals(intent.getAction())) {
            return;
        }
        String name = intent.getStringExtra("file_name");
        // A missing or empty file name ends handling, because the result handler needs the name to
        // pass to markAds.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The application context outlives the broadcast, whose own context must not be kept after
        // onReceive returns.
        this.context = context.getApplicationContext();
        // Missing extras default to 0.
        this.videoId = intent.getLongExtra("vid", 0L);
        this.fileSize = intent.getLongExtra("file_size", 0L);
        this.fileName = name;
        this.handler = new ResultHandler(this.context, name);
        // onReceive runs on the main thread, so the work goes to its own thread. The receiver
        // object is handed to that thread, so every field above must be set before this line.
        new Thread(new OfflineAdLoader(this), "offline-ad").start();
    }

    /**
     * Ads found in the store need nothing more; with no ad the file's mark is taken back.
     */
    static class ResultHandler extends Handler {
        private final Context context;
        private final String fileName;

        ResultHandler(Context context, String fileName) {
            // Bound to the main looper, so handleMessage, including the markAds call, runs on the
            // main thread whatever thread sent the message.
            super(Looper.getMainLooper());
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == VastAdLoader.MSG_NO_AD) {
                LogUtils.debug("adlog: no offline ad for " + fileName);
                new VastAdStore().markAds(context, fileName, false);
            } else if (msg.what == VastAdLoader.MSG_ADS_READY) {
                LogUtils.debug("adlog: offline ads ready for " + fileName);
            }
        }
    }
}
