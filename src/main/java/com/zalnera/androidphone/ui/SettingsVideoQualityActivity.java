/*
 * Lets the user pick the video quality for either playback or download. The "download" intent
 * extra decides which setting is read and written. onCreate reads the current value before
 * setupViews checks the matching toggle. Any choice that gets applied saves the value only if it
 * changed and then closes the screen. BD is applied only for VIP accounts.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.settings.SettingConfig;
import com.zalnera.android.util.BaseActivity;

public class SettingsVideoQualityActivity extends BaseActivity implements View.OnClickListener {
    
    private ToggleButton ldToggle;
    private ToggleButton hdToggle;
    private ToggleButton sdToggle;
    private ToggleButton bdToggle;
    
    private boolean download = false;
    
    /**
     * Holds the stored value read in onCreate. It stays 0 until then, so setupViews must run after
     * the read.
     */
    int quality = 0;

    private void setupViews() {
        findViewById(R.id.check_ld_layout).setOnClickListener(this);
        findViewById(R.id.check_hd_layout).setOnClickListener(this);
        findViewById(R.id.check_sd_layout).setOnClickListener(this);
        findViewById(R.id.check_bd_layout).setOnClickListener(this);

        ldToggle = (ToggleButton) findViewById(R.id.check_ld);
        hdToggle = (ToggleButton) findViewById(R.id.check_hd);
        sdToggle = (ToggleButton) findViewById(R.id.check_sd);
        bdToggle = (ToggleButton) findViewById(R.id.check_bd);
        
        // The mapping is 1 for HD, 2 for LD, 3 for SD and 4 for BD. Any other stored value checks
        // HD.
        switch (quality) {
            case 1:
                hdToggle.setChecked(true);
                break;
            case 2:
                ldToggle.setChecked(true);
                break;
            case 3:
                sdToggle.setChecked(true);
                break;
            case 4:
                bdToggle.setChecked(true);
                break;
            default:
                hdToggle.setChecked(true);
        }
    }
    
    private void applyQuality(int quality) {
        // Choosing the current value skips the save. In both cases the screen closes.
        if (quality != this.quality) {
            saveQuality(quality);
        }
        finish();
    }
    
    private int readQuality() {
        // Playback quality is used when the extra is absent.
        return download ? 
                SettingConfig.getDownloadQuality(this) : 
                SettingConfig.getPlayQuality(this);
    }

    private void saveQuality(int quality) {
        if (download) {
            SettingConfig.setDownloadQuality(this, quality);
        } else {
            SettingConfig.setPlayQuality(this, quality);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // These codes use the same mapping that SettingsActivity.updateQualityText uses for its
        // labels.
        case R.id.check_ld_layout:
            applyQuality(2);
            break;
        case R.id.check_hd_layout:
            applyQuality(1);
            break;
        case R.id.check_sd_layout:
            applyQuality(3);
            break;
        case R.id.check_bd_layout:
            // Non-VIP users get a toast, nothing is saved and the screen stays open.
            if (AccountPreferences.isVip(this)) {
                applyQuality(4);
            }
            else {
                Toast.makeText(this, R.string.settings_quality_vip_hint, Toast.LENGTH_SHORT).show();
            }
            break;
        // Any other clicked view applies HD (1).
        default:
            applyQuality(1);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_video_quality_activity);
        // A missing extra means playback quality.
        download = getIntent().getBooleanExtra("download", false);
        quality = readQuality();
        
        TextView title = (TextView) findViewById(R.id.title_text);
        // The title names whichever setting is being edited.
        if (download)
            title.setText(R.string.settings_download_quality);
        else
            title.setText(R.string.settings_play_quality);
        setupViews();
    }

}
