/*
 * Shows two notification switches, one for push messages and one for finished downloads, each read
 * from SettingConfig when the screen opens. A row click flips its toggle and saves the new state.
 * The push row also starts or stops the push service to match. The push row is shown only when
 * downloading is supported.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.settings.SettingConfig;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.ui.download.DownloadHelper;

public class SettingsNotificationActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton pushToggle;
    private ToggleButton downloadedToggle;

    private void setupViews() {
        findViewById(R.id.setting_push_layout).setOnClickListener(this);
        findViewById(R.id.setting_downloaded_layout).setOnClickListener(this);

        pushToggle = (ToggleButton) findViewById(R.id.setting_push_tb);
        downloadedToggle = (ToggleButton) findViewById(R.id.setting_downloaded_tb);

        boolean push = SettingConfig.isPushEnabled(this);
        pushToggle.setChecked(push);

        boolean downloaded = SettingConfig.isDownloadedNotifyEnabled(this);
        downloadedToggle.setChecked(downloaded);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_push_layout:
                // The toggle is flipped first, and its new state is what gets saved.
                pushToggle.setChecked(!pushToggle.isChecked());
                SettingConfig.setPushEnabled(this, pushToggle.isChecked());

                // Push is started only when downloading is supported and the saved flag is now on.
                // In every other case it is stopped, so turning the switch off always stops push.
                if (DownloadHelper.getInstance(this).isDownloadSupported()
                        && SettingConfig.isPushEnabled(this)) {
                    LogUtils.error("push server start");
                    PushReceiver.startPush(getApplicationContext());
                } else {
                    PushReceiver.stopPush(getApplicationContext());
                }

                break;
            case R.id.setting_downloaded_layout:
                downloadedToggle.setChecked(!downloadedToggle.isChecked());
                // This only saves the flag; no service is started or stopped here.
                SettingConfig.setDownloadedNotifyEnabled(this, downloadedToggle.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification);
        setupViews();

        boolean isDownloadSupported = DownloadHelper.getInstance(this).isDownloadSupported();
        // When downloading is unsupported the push row is hidden, so its click handler cannot be
        // reached.
        findViewById(R.id.setting_push_layout).setVisibility(isDownloadSupported ? View.VISIBLE : View.GONE);
    }

}
