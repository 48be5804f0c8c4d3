/*
 * Fluent builder for carrier notice dialogs. The setters only record the text and listeners, and
 * nothing is built until create, which makes a new UnicomDialog each time. A button with empty
 * text is left off the dialog. Every button that is added is wrapped so it dismisses the dialog
 * after running its listener. Tapping outside never cancels, so the user must press a button.
 */
package com.zalnera.androidphone.ui.unicom;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Builder of the carrier notice dialogs: a message with up to two buttons. A button without a
 * listener just closes the dialog.
 */
public class UnicomConfirmDialog {

    private final Context context;
    private String message;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public UnicomConfirmDialog(Context context) {
        this.context = context;
    }

    public UnicomConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public UnicomConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public UnicomConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /** The single button of a notice. */
    public UnicomConfirmDialog setButton(String text, DialogInterface.OnClickListener listener) {
        // The single button goes into the positive slot, so calling this after setPositiveButton
        // replaces that button.
        return setPositiveButton(text, listener);
    }

    /** Same as setButton. */
    public UnicomConfirmDialog setButtons(String text, DialogInterface.OnClickListener listener) {
        return setButton(text, listener);
    }

    public UnicomDialog create() {
        UnicomDialog dialog = new UnicomDialog(context);
        dialog.setMessage(message);
        // Touches outside the dialog are ignored, so only a button closes the notice.
        dialog.setCanceledOnTouchOutside(false);
        // Null or empty text adds no button, so a dialog built with only a message has no buttons.
        if (!TextUtils.isEmpty(positiveText)) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, wrap(positiveListener));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, wrap(negativeListener));
        }
        return dialog;
    }

    private static DialogInterface.OnClickListener wrap(final DialogInterface.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // Dismissal always follows the listener, including a null listener, so callers
                // never need to close the dialog themselves.
                dialog.dismiss();
            }
        };
    }
}
