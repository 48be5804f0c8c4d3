/*
 * Static helpers that choose the applicable update from the checker's list and start it.
 * findUpdate keeps entries newer than the installed version code and prefers bundle-specific ones
 * on ties, and getUpdateState maps that choice to a mode. startUpdate walks a fixed order of
 * guards before handing the download to UpdateProgressActivity.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.ArrayList;

/**
 * Picks the update that applies to this install and starts it.
 */
public class UpdateHelper {

    /** No newer version. */
    public static final int STATE_NONE = 0;

    private UpdateHelper() {
    }

    /**
     * STATE_NONE, or the mode of the applicable update (UpdateInfo.MODE_TIPS, MODE_FORCE,
     * MODE_DIALOG). An unknown mode counts as MODE_TIPS.
     */
    public static int getUpdateState(ArrayList<UpdateInfo> list, Context context, int source) {
        UpdateInfo info = findUpdate(list, context);
        if (info == null) {
            return STATE_NONE;
        }
        if (info.mode == UpdateInfo.MODE_FORCE || info.mode == UpdateInfo.MODE_DIALOG) {
            return info.mode;
        }
        return UpdateInfo.MODE_TIPS;
    }

    /**
     * The newest entry with a higher version code than the installed app, or null.
     */
    public static UpdateInfo findUpdate(ArrayList<UpdateInfo> list, Context context) {
        return findUpdate(list, context, null);
    }

    /**
     * Like findUpdate(list, context), but entries made for this bundle win over general ones.
     */
    static UpdateInfo findUpdate(ArrayList<UpdateInfo> list, Context context, String bundle) {
        if (list == null || list.isEmpty() || context == null) {
            return null;
        }
        // The installed version code; only entries strictly above it are candidates, so an equal
        // version is not an update.
        int current = AppHelper.getVersionCode(context);
        UpdateInfo best = null;
        for (UpdateInfo info : list) {
            if (info == null || info.versionCode <= current) {
                continue;
            }
            // An entry tied to another bundle is skipped only when both bundles are given; with
            // bundle null, every entry stays a candidate.
            if (!TextUtils.isEmpty(info.bundle) && !TextUtils.isEmpty(bundle) && !bundle.equals(info.bundle)) {
                continue;
            }
            // The highest version wins, and on a tie an entry with a bundle replaces a general
            // one. For example, with installed version 100 and bundle x, the entries 101 general,
            // 102 for x and 102 general pick 102 for x, because the last one only ties and has no
            // bundle.
            if (best == null || info.versionCode > best.versionCode
                    || (info.versionCode == best.versionCode && !TextUtils.isEmpty(info.bundle))) {
                best = info;
            }
        }
        return best;
    }

    /**
     * Starts downloading the applicable update. With confirm the user is asked first; a forced
     * update cannot be declined. Needs external storage for the APK.
     */
    public static void startUpdate(ArrayList<UpdateInfo> list, final Activity activity, boolean confirm,
            int source, String bundle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final UpdateInfo info = findUpdate(list, activity, bundle);
        if (info == null) {
            return;
        }
        // While a download is already running, the progress screen is reopened instead of starting
        // a second download.
        if (UpdateStatus.updating) {
            activity.startActivity(new Intent(activity, UpdateProgressActivity.class));
            return;
        }
        // Checked before any dialog, so the user is never asked to confirm an update that cannot
        // be saved.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppHelper.getInstance().showNoSdcardDialog(activity);
            return;
        }
        if (!confirm) {
            download(activity, info);
            return;
        }
        boolean force = info.mode == UpdateInfo.MODE_FORCE;
        // Falls back to the version name when the entry has no tips text; a forced update can
        // neither be dismissed with back nor declined with a cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.pptv_update)
                .setMessage(TextUtils.isEmpty(info.tips) ? info.versionName : info.tips)
                .setCancelable(!force)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, info);
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }

    /**
     * Hands the URL and version name to UpdateProgressActivity as extras.
     */
    static void download(Activity activity, UpdateInfo info) {
        Intent intent = new Intent(activity, UpdateProgressActivity.class);
        intent.putExtra(UpdateProgressActivity.EXTRA_URL, info.url);
        intent.putExtra(UpdateProgressActivity.EXTRA_VERSION, info.versionName);
        activity.startActivity(intent);
    }
}
