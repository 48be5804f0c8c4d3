/*
 * A lazily created singleton holds the usage start time and a traffic counter behind its own lock,
 * and guards a one-time DownloadManager init with a flag. initialize() restarts the clock and then
 * runs init(), so calling it again resets the time without reloading tasks. The static helpers
 * read or write a private preferences file directly and share no state with the instance.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;

/**
 * App-side state of the download module: when the app started (for usage time), the download
 * traffic counted since the last report, and the quality preferred for downloads started from a
 * link.
 */
public class DownloadHelperUi {

    private static final String PREFS = "download_ui";
    private static final String KEY_PREFERRED_FT = "preferred_ft";
    private static final String KEY_REMOTE_DEVICE = "remote_bind_device";

    private static DownloadHelperUi instance;

    private final Context context;
    private long startTime;
    private long downloadTraffic;
    private boolean initialized;

    private DownloadHelperUi(Context context) {
        this.context = context;
        // elapsedRealtime counts from boot and keeps counting in deep sleep, so differences from
        // it measure usage time unaffected by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static synchronized DownloadHelperUi getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelperUi(context.getApplicationContext());
        }
        return instance;
    }

    /** Loads the unfinished download tasks; later calls do nothing. */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the manager call, so if that call throws, later calls still
        // return early and the init is not retried.
        initialized = true;
        DownloadManager.getInstance(context).init(context);
    }

    /**
     * First start without a global config: the usage clock starts now and download state is
     * loaded.
     */
    public void initialize() {
        synchronized (this) {
            // The clock resets on every call, while init() below still runs the manager setup only
            // once.
            startTime = SystemClock.elapsedRealtime();
        }
        init();
    }

    /** Whether any download is still running or waiting. */
    public static boolean hasPendingDownloads(Context context) {
        // Counts the tasks the download provider reports as in progress; any positive count means
        // something is pending.
        return DownloadHelper.getDownloadingingNum(context) > 0;
    }

    /**
     * Starts the DLNA controller used to cast to TVs. This build has no DLNA stack, so it never
     * starts.
     */
    public boolean startDmc() {
        return false;
    }

    /** Whether a remote-control device was bound earlier. */
    public static boolean hasRemoteBindDevice(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Any non-empty stored device id counts as bound; nothing in this class writes that key.
        return !TextUtils.isEmpty(prefs.getString(KEY_REMOTE_DEVICE, null));
    }

    /** Stores the quality ("ft") a link asked for; -1 clears it. */
    public static void setPreferredFt(Context context, int ft) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Any negative value clears the key, not only -1, so a later read finds no preference.
        if (ft < 0) {
            editor.remove(KEY_PREFERRED_FT);
        } else {
            editor.putInt(KEY_PREFERRED_FT, ft);
        }
        editor.apply();
    }

    /** Bytes downloaded since the counter was last reset. */
    public synchronized long getDownloadTraffic() {
        // Reads and writes share the instance lock, so another thread never sees a 64-bit long
        // half-written.
        return downloadTraffic;
    }

    public synchronized void setDownloadTraffic(long traffic) {
        this.downloadTraffic = traffic;
    }

    /** elapsedRealtime() when the app started. */
    public synchronized long getStartTime() {
        return startTime;
    }
}
