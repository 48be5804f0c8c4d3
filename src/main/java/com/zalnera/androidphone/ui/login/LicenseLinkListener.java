/*
 * Opens the license text in InfoActivity and, as a side effect, marks the license checkbox as
 * accepted.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.ui.usercenter.InfoActivity;
import com.zalnera.androidphone.utils.AppHelper;

class LicenseLinkListener implements View.OnClickListener {
    final RegisterActivity activity;

    LicenseLinkListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.licenseCheckbox.setSelected(true);
        // Reads the bundled license.txt asset and decodes the bytes with the platform default
        // charset.
        String licensecontent = new String(AppHelper.readAssetBytes(activity, "license.txt"));
        Intent i = new Intent(activity, InfoActivity.class);
        i.putExtra("EXTRA_TITLE_RES", R.string.registry_user_license);
        // InfoActivity receives parallel title and content arrays, here holding one entry each.
        i.putExtra("EXTRA_TITLE_ARRAY", new String[] {
            activity.getString(R.string.registry_user_license)
        });
        i.putExtra("EXTRA_CONTENT_ARRAY", new String[] {
            licensecontent
        });
        activity.startActivity(i);
    }
}
