/*
 * Toggles the selected state of the clicked license view; NextStepClickListener reads that state
 * before allowing registration.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class LicenseCheckListener implements View.OnClickListener {
    final RegisterActivity activity;

    LicenseCheckListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}
