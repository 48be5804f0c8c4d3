/*
 * Builds a two-button dialog from a Bundle of options and passes the user's choice to a listener.
 * The constructor sets the window style and defaults the Bundle, onCreate inflates the layout and
 * applies each option, and onClick dismisses the dialog and then dispatches. Subclasses can use
 * the protected views once onCreate has run.
 */
package com.zalnera.androidphone.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

/**
 * Two-button prompt built from a Bundle: "title", "content" (HTML), "cancel" (show the cancel
 * button, default true), "extra_confirm_text", "extra_cancel_text" and "extra_touch_out_side"
 * (close on an outside touch, default true).
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the user's choice. Listeners override the confirm action they need.
     */
    public interface OnCustomDialogListener {

        /**
         * By default, confirming only forwards to openBoundPhone, and that does nothing unless a
         * listener overrides one of the two.
         */
        default void onConfirm() {
            openBoundPhone();
        }

        default void openBoundPhone() {
        }

        void onCancel();
    }

    protected final OnCustomDialogListener listener;
    protected final Bundle data;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView confirmButton;
    protected View cancelButton;

    public SimpleDialog(Context context, OnCustomDialogListener listener, Bundle data) {
        super(context);
        this.listener = listener;
        // A null Bundle becomes an empty one, so every option falls back to its default and no
        // getter below sees null.
        this.data = data == null ? new Bundle() : data;
        // Window features must be requested before content is set, and content is set later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_dialog_activity);
        View titleLayout = findViewById(R.id.simple_dialog_title_layout);
        titleView = (TextView) findViewById(R.id.simple_dialog_title);
        contentView = (TextView) findViewById(R.id.simple_dialog_content);
        confirmButton = (TextView) findViewById(R.id.simple_dialog_confirm);
        cancelButton = findViewById(R.id.simple_dialog_cancel);
        View dividerLine = findViewById(R.id.simple_dialog_divide_line);

        setCanceledOnTouchOutside(data.getBoolean("extra_touch_out_side", true));

        String title = data.getString("title");
        // An empty title string still shows the title row; only a missing title hides it.
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        String content = data.getString("content");
        if (content != null) {
            contentView.setText(Html.fromHtml(content));
        }
        // Hiding the cancel button also hides the divider, if the layout has one, so no separator
        // is left beside a single button.
        if (!data.getBoolean("cancel", true)) {
            cancelButton.setVisibility(View.GONE);
            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
        }
        String confirmText = data.getString("extra_confirm_text");
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        String cancelText = data.getString("extra_cancel_text");
        // The cancel text is applied only when the cancel view is a TextView; blank texts keep the
        // layout's own labels.
        if (!TextUtils.isEmpty(cancelText) && cancelButton instanceof TextView) {
            ((TextView) cancelButton).setText(cancelText);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and it is also dismissed when there is
        // no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any clicked view other than the confirm button counts as cancel.
        if (v == confirmButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
