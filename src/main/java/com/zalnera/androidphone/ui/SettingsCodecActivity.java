/*
 * Lets the user pick one of three playback codec modes, stored as 0 for default, 1 for soft and 2
 * for hard. The three toggles behave as a single choice. setupViews selects the stored mode, and
 * each row click goes through selectMode, which checks only the chosen toggle and saves the mode.
 * finish always reports RESULT_OK to the caller.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.settings.SettingConfig;
import com.zalnera.android.util.BaseActivity;

public class SettingsCodecActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton defaultToggle;
    private ToggleButton softToggle;
    private ToggleButton hardToggle;

    /**
     * -1 matches no mode, so the first selectMode call from setupViews always runs.
     */
    private int selectedMode = -1;

    private void setupViews() {
        findViewById(R.id.setting_play_def_layout).setOnClickListener(this);
        findViewById(R.id.setting_play_soft_layout).setOnClickListener(this);
        findViewById(R.id.setting_play_hard_layout).setOnClickListener(this);

        defaultToggle = (ToggleButton) findViewById(R.id.setting_play_def_tb);
        softToggle = (ToggleButton) findViewById(R.id.setting_play_soft_tb);
        hardToggle = (ToggleButton) findViewById(R.id.setting_play_hard_tb);

        int mode = SettingConfig.getCodecMode(this);
        // Any stored value other than 1 or 2 checks the default toggle, but the value itself is
        // passed on unchanged.
        switch (mode) {
            case 1:
                selectMode(softToggle, mode);
                break;
            case 2:
                selectMode(hardToggle, mode);
                break;
            case 0:
            default:
                selectMode(defaultToggle, mode);
                break;
        }
    }

    private void selectMode(ToggleButton tb, int mode) {
        // Clicking the mode that is already selected returns early, so the setting is not
        // rewritten.
        if (mode == selectedMode) return;
        // All three toggles are cleared before the chosen one is checked, so at most one stays
        // checked.
        defaultToggle.setChecked(false);
        hardToggle.setChecked(false);
        softToggle.setChecked(false);
        tb.setChecked(true);
        SettingConfig.setCodecMode(mode, this);
        selectedMode = mode;
    }

    public void finish() {
        // The result is set before super.finish so the caller receives OK, even when the back
        // action closes the screen.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_play_def_layout:
            selectMode(defaultToggle, 0);
            break;
        case R.id.setting_play_soft_layout:
            selectMode(softToggle, 1);
            break;
        case R.id.setting_play_hard_layout:
            selectMode(hardToggle, 2);
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_codec);
        setupViews();
    }

}
