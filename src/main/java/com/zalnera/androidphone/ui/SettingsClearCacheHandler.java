/*
 * Updates SettingsActivity on the looper of the thread that created this handler. Message 1 ends
 * cache clearing: it hides the progress layout, rebuilds the content view and shows a done toast.
 * Message 2 writes msg.obj into the settings_clear_value text view.
 */
package com.zalnera.androidphone.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;

class SettingsClearCacheHandler extends Handler {

    final SettingsActivity activity;

    SettingsClearCacheHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 1:
                activity.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                activity.inflateContentView();
                ToastUtil.showToast(activity, R.string.clear_cache_done, 0);

                if ("removedMediavAndGedeng".toLowerCase().contains("appmanager")) {
                    activity.checkTmsSecurity();
                }
                break;
            case 2:
                TextView textView = (TextView) activity
                        .findViewById(R.id.settings_clear_value);
                // msg.obj must be a String; any other object throws ClassCastException.
                textView.setText((String) msg.obj);
                break;
        }
    }
}
