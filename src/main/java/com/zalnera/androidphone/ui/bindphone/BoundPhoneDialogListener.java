/*
 * Dialog listener that, when the dialog asks to open phone binding, starts BoundPhoneActivity for
 * a result from the stored activity; cancelling does nothing.
 */
package com.zalnera.androidphone.ui.bindphone;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.login.BoundPhoneActivity;

/**
 * 打开绑定手机回调
 */
final class BoundPhoneDialogListener implements SimpleDialog.OnCustomDialogListener {

    final Activity activity;

    BoundPhoneDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openBoundPhone() {
        Intent intent = new Intent(activity, BoundPhoneActivity.class);
        // The result comes back to this activity's onActivityResult with request code 514.
        activity.startActivityForResult(intent, 514);
    }

    @Override
    public void onCancel() {

    }

}
