/*
 * Handles taps on the about screen's list. The tapped position is first stored on the activity.
 * Row 0 then starts a user-requested UpdateChecker whose result comes back through
 * AboutUsUpdateCallback. Row 1 sends a market view intent for this package, and other rows only
 * store the position.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.update.UpdateChecker;

import java.util.List;

/**
 * Row 0 checks for an update on request; row 1 opens the app's page in a market app.
 */
class AboutUsItemClickListener implements AdapterView.OnItemClickListener {

    final AboutUsActivity activity;
    private final List<String> items;

    AboutUsItemClickListener(AboutUsActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside items are ignored, so checkedPosition keeps its old value.
        if (position < 0 || position >= items.size()) {
            return;
        }
        activity.checkedPosition = position;
        if (position == 0) {
            // Without a network there is only a toast and no check.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.showShortMsg(activity, R.string.commit_error);
                return;
            }
            // The callback is built with userRequested true so the result can start the update;
            // THREAD_POOL_EXECUTOR runs the check in parallel instead of on AsyncTask's serial
            // default executor.
            UpdateChecker checker = new UpdateChecker(2, new AboutUsUpdateCallback(activity, true));
            checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
        } else if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws when no installed app handles the market scheme; that case is
            // logged and shown as a toast.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("no market app: " + e);
                ToastUtil.showShortMsg(activity, "未找到应用市场");
            }
        }
    }
}
