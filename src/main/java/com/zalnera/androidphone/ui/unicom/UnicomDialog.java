/*
 * AlertDialog subclass for carrier notices.
 */
package com.zalnera.androidphone.ui.unicom;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Carrier (free-data) notice dialog, built by UnicomConfirmDialog.
 */
public class UnicomDialog extends AlertDialog {

    /**
     * Package-private, so instances come only from UnicomConfirmDialog.create.
     */
    UnicomDialog(Context context) {
        super(context);
    }
}
