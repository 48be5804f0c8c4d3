/*
 * Settings handler for mobile-network downloads; the checkbox is read before any change, so
 * checked means the setting is on now.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.layout.DownloadDialogActivity;

/**
 * Turning mobile-network download off is immediate; turning it on first asks for confirmation,
 * which comes back as request 1013.
 */
class SettingsMobileDownloadClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsMobileDownloadClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mobileDownloadCheckbox.isChecked()) {
            activity.setMobileDownload(false);
        } else {
            // The confirm dialog gets its title, message and confirm label as extras; this
            // listener never turns the setting on itself, that is left to the result for 1013.
            Intent intent = new Intent(activity, DownloadDialogActivity.class);
            intent.putExtra("title", "温馨提示");
            intent.putExtra("content", "使用移动网络下载会消耗流量，确定开启吗？");
            intent.putExtra("extra_confirm_text", "开启");
            activity.startActivityForResult(intent, 1013);
        }
    }
}
