/*
 * Lets the user choose between external and phone storage for downloads. It shows the free and
 * total space of each location, hides a location that is absent or unavailable, and moves the
 * download directory when the user switches. The two toggles act as a pair, and finish always
 * returns RESULT_OK.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.androidphone.ui.download.DownloadHelper;
import com.zalnera.androidphone.utils.StorageUtil;

import java.io.File;

public class SettingsStorageActivity extends BaseActivity {

    /**
     * Package-private so the anonymous click listeners below can read and set them.
     */
    ToggleButton innerToggle, outterToggle;

    private void setupViews() {
        innerToggle = (ToggleButton) findViewById(R.id.setting_storage_inner_tb);
        outterToggle = (ToggleButton) findViewById(R.id.setting_storage_outter_tb);

        String primary = StorageUtil.getExternalStoragePath(this);
        String secondary = DirectoryManager.DOWNLOAD_DIR;

        // This is the same path rule as SettingsActivity.setupStorage. A missing external path
        // makes the download directory the primary path with no secondary path. The value
        // "internal" clears the primary path.
        if (primary == null) {
            primary = secondary;
            secondary = null;
        } else if ("internal".equals(primary)) {
            primary = null;
        }

        // The outer toggle is checked only when the current download path equals the primary path.
        // A null primary path gives false, which checks the inner toggle.
        boolean outterChecked = DownloadHelper.getInstance(this).getDownloadPath().equals(primary);
        outterToggle.setChecked(outterChecked);

        innerToggle.setChecked(!outterChecked);

        TextView outterTips = (TextView) findViewById(R.id.setting_storage_outter_tips);
        TextView innerTips = (TextView) findViewById(R.id.setting_storage_inner_tips);

        // The external row is shown only when a primary path exists and its directory is
        // available. Otherwise the row and its divider line are hidden.
        if (primary != null && Helpers.isDirectoryAvailable(primary)) {
            // The placeholders are filled in order: the location label, then the free space, then
            // the total space. Both sizes pass through Formatter.formatFileSize first.
            String format = "%s: 剩余%s/共%s";
            String total = Formatter.formatFileSize(this, Helpers.getTotalSize(this, primary));
            String avaliable = Formatter.formatFileSize(this, Helpers.getAvailableSize(this, primary));
            outterTips.setText(String.format(format, "外置存储", avaliable, total));
        } else {
            findViewById(R.id.setting_storage_outter_layout).setVisibility(View.GONE);
            findViewById(R.id.setting_storage_outter_line).setVisibility(View.GONE);
            innerToggle.setVisibility(View.GONE);
        }

        // The phone row follows the same rule using the secondary path.
        if (secondary != null && Helpers.isDirectoryAvailable(secondary)) {
            String format = "%s: 剩余%s/共%s";
            String total = Formatter.formatFileSize(this, Helpers.getTotalSize(this, secondary));
            String avaliable = Formatter.formatFileSize(this, Helpers.getAvailableSize(this, secondary));
            innerTips.setText(String.format(format, "手机存储", avaliable, total));
        } else {
            findViewById(R.id.setting_storage_inner_layout).setVisibility(View.GONE);
            findViewById(R.id.setting_storage_inner_line).setVisibility(View.GONE);
            outterToggle.setVisibility(View.GONE);
        }

        // Copied into a final local so the anonymous listener can capture it.
        final String finalPrimary = primary;
        findViewById(R.id.setting_storage_outter_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The directory is moved only when the external option is not already
                        // checked and a target exists. Either way, the toggles end up with
                        // external checked.
                        if (!outterToggle.isChecked() && finalPrimary != null) {
                            DownloadHelper.moveDownloadDirectory(SettingsStorageActivity.this, new File(DownloadHelper.getInstance(SettingsStorageActivity.this).getDownloadPath()), new File(
                                    finalPrimary));
                        }
                        innerToggle.setChecked(false);
                        outterToggle.setChecked(true);
                    }
                });

        final String finalSeconday = secondary;
        findViewById(R.id.setting_storage_inner_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This mirrors the external handler. The move happens only when switching
                        // from external and a secondary path exists, and the toggles then show
                        // phone storage.
                        if (!innerToggle.isChecked() && finalSeconday != null) {
                            DownloadHelper.moveDownloadDirectory(SettingsStorageActivity.this, new File(DownloadHelper.getInstance(SettingsStorageActivity.this).getDownloadPath()), new File(
                                    finalSeconday));
                        }
                        outterToggle.setChecked(false);
                        innerToggle.setChecked(true);
                    }
                });
    }

    public void finish() {
        // Always returns RESULT_OK, including when the user leaves without changing anything.
        setResult(RESULT_OK);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_storage);
        setupViews();
    }

}
