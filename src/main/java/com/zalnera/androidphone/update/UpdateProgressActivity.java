/*
 * Runs a self-update download and shows its progress. onCreate either enqueues a new
 * DownloadManager request for EXTRA_URL or attaches to the download recorded in UpdateStatus, then
 * poll queries that download every POLL_INTERVAL ms through the main-thread handler. Each query
 * moves the bar. Success clears UpdateStatus and opens the installer on the downloaded file, and
 * failure clears it and shows a toast. UpdateStatus.updating is the shared gate: while it is true,
 * a new EXTRA_URL is ignored and the screen only follows the running download.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.util.LogUtils;

/**
 * Downloads a new version through the system DownloadManager and shows its progress; when done it
 * opens the package installer. Started with EXTRA_URL to begin a download, or without extras to
 * show the one already running.
 */
public class UpdateProgressActivity extends Activity {

    public static final String EXTRA_URL = "update_url";
    public static final String EXTRA_VERSION = "update_version";

    static final String APK_NAME = "update.apk";
    /**
     * Milliseconds between two status queries.
     */
    static final long POLL_INTERVAL = 500;

    private ProgressBar progressBar;
    private TextView statusView;
    /**
     * Created on the thread that constructs the activity, so poll runs on the main thread and may
     * touch the views directly.
     */
    private final Handler handler = new Handler();

    private final Runnable poller = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildViews();

        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        // A URL only starts a download when none is running. A second launch with another URL
        // while updating is true just shows the first download.
        if (!UpdateStatus.updating && !TextUtils.isEmpty(url)) {
            String version = getIntent().getStringExtra(EXTRA_VERSION);
            if (!startDownload(url, version)) {
                Toast.makeText(this, "更新下载失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // Reached with no URL and nothing running, or after startDownload set updating. In the
        // first case there is nothing to show, so the screen closes at once.
        if (!UpdateStatus.updating) {
            finish();
            return;
        }
        // Only the first query is posted here. Later ones are rescheduled by poll itself until the
        // download ends.
        handler.post(poller);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling chain so a destroyed screen stops querying. The download goes on in
        // DownloadManager and UpdateStatus stays set, so opening the screen again without extras
        // follows it again.
        handler.removeCallbacks(poller);
    }

    private void buildViews() {
        // 24dp converted to pixels. For example, density 2.0 gives 48 px of padding and a 24 px
        // gap above the bar.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        statusView = new TextView(this);
        statusView.setText("正在下载新版本…");
        statusView.setGravity(Gravity.CENTER);
        root.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // poll writes whole percentages, so 100 is a full bar.
        progressBar.setMax(100);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 2;
        root.addView(progressBar, lp);

        setContentView(root);
    }

    private boolean startDownload(String url, String version) {
        try {
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The title falls back to "update" when no version name was passed.
            request.setTitle(TextUtils.isEmpty(version) ? "update" : version);
            request.setMimeType("application/vnd.android.package-archive");
            // The file always goes to update.apk in the app's own external Downloads directory.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
            // The id is written before updating is set. A reader that sees updating as true on the
            // volatile flag therefore also sees this id.
            UpdateStatus.downloadId = manager.enqueue(request);
            UpdateStatus.updating = true;
            return true;
        } catch (Exception e) {
            LogUtils.error("update download failed to start: " + e);
            return false;
        }
    }

    private void poll() {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        // Starts as FAILED, so a query that throws or finds no row for the id ends the update as
        // failed instead of polling forever.
        int status = DownloadManager.STATUS_FAILED;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(UpdateStatus.downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Total is not positive while the size is still unknown, so the bar is left as it
                // is. For example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                // 25. The product is taken in long before the division.
                if (total > 0) {
                    progressBar.setProgress((int) (done * 100 / total));
                }
            }
        } catch (Exception e) {
            LogUtils.error("update progress query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The bar is set to 100 because the last query may have read less. The status is cleared
        // before the installer opens, so a later launch does not attach to a finished download.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            progressBar.setProgress(100);
            finishUpdate();
            // If DownloadManager has no file for the id, the URI is null, install does nothing and
            // the screen still closes.
            install(manager.getUriForDownloadedFile(UpdateStatus.downloadId));
            finish();
        } else if (status == DownloadManager.STATUS_FAILED) {
            finishUpdate();
            Toast.makeText(this, "更新下载失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Pending, running and paused downloads all lead to another query after POLL_INTERVAL.
            handler.postDelayed(poller, POLL_INTERVAL);
        }
    }

    /**
     * Returns UpdateStatus to its no-download state, and both end paths go through here. After
     * this, onCreate can start a new download again.
     */
    private void finishUpdate() {
        UpdateStatus.updating = false;
        UpdateStatus.downloadId = -1;
    }

    private void install(Uri apk) {
        if (apk == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run in its own task after this screen finishes, and the read
        // grant lets it open the downloaded file's URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("no installer for update: " + e);
        }
    }
}
