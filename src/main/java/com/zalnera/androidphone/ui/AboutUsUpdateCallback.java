/*
 * Receives the UpdateChecker result and reduces it to yes or no with UpdateHelper.findUpdate. The
 * adapter's mark is updated after both kinds of check. Only a user-requested check goes on to
 * start the update or show a toast.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.update.UpdateCallback;
import com.zalnera.androidphone.update.UpdateHelper;
import com.zalnera.androidphone.update.UpdateInfo;

import java.util.ArrayList;

/**
 * Update check result for the about screen. The silent check (on open) only marks the update
 * row; a check the user asked for also starts the update or says the version is current.
 */
class AboutUsUpdateCallback extends UpdateCallback {

    final AboutUsActivity activity;
    private final boolean userRequested;

    /**
     * The one-argument form is the silent check.
     */
    AboutUsUpdateCallback(AboutUsActivity activity) {
        this(activity, false);
    }

    AboutUsUpdateCallback(AboutUsActivity activity, boolean userRequested) {
        this.activity = activity;
        this.userRequested = userRequested;
    }

    @Override
    public void onUpdateInfo(ArrayList<UpdateInfo> list) {
        // A closing screen gets no mark update and no toast.
        if (activity.isFinishing()) {
            return;
        }
        // A null or empty list counts as no update without calling findUpdate.
        boolean hasUpdate = list != null && !list.isEmpty()
                && UpdateHelper.findUpdate(list, activity) != null;
        if (activity.aboutAdapter != null) {
            activity.aboutAdapter.setUpdateAvailable(hasUpdate);
        }
        if (!userRequested) {
            return;
        }
        if (hasUpdate) {
            // The full list is handed on, not only the entry findUpdate matched.
            UpdateHelper.startUpdate(list, activity, true, 2, ConfigUtil.getAppBundle(activity));
        } else {
            ToastUtil.showShortMsg(activity, "已是最新版本");
        }
    }
}
