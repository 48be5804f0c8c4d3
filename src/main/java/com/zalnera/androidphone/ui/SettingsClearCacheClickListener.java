/*
 * Settings row handler that clears both cache directories on a ThreadPool worker and reports back
 * to the activity's handler.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ThreadPool;

import java.io.File;

/**
 * Shows the progress layer and empties the cache directories in the background; message 1 then
 * hides the layer and measures again.
 */
class SettingsClearCacheClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View progress = activity.findViewById(R.id.progress_layout);
        // The progress layout is optional; without it the clearing still runs.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                for (File dir : SettingsLoadTask.cacheDirs(activity)) {
                    SettingsLoadTask.clear(dir);
                }
                // Sent only after both directories are emptied, from the worker thread; the
                // handler does the UI work on its own thread.
                activity.handler.sendEmptyMessage(1);
            }
        });
    }
}
