/*
 * Shows a password prompt with an optional title and message, and gives the cancel and confirm
 * buttons their own listeners. The confirm listener reads inputEdit and compares it to the stored
 * password. On a match, it calls clickListener with the positive button; the caller supplies that
 * listener with setClickListener.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class PasswordInputDialog extends Dialog {

	protected TextView cancelButton = null; // 取消按钮
	protected EditText inputEdit = null; // 密码输入
	protected TextView okButton = null; // 确定按钮

	protected String titleText = ""; // 标题
	protected String messageText = ""; // 提示文案

	/**
	 * Receives BUTTON_POSITIVE from the confirm listener once the typed password matches.
	 */
	DialogInterface.OnClickListener clickListener = null;

	public PasswordInputDialog(Context ctx, String title, String message) {
		super(ctx, R.style.credit_dialog);
		titleText = title;
		messageText = message;
	}

	public void setClickListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_input_dialog);

		TextView titleTV = (TextView) findViewById(R.id.password_dialog_title);
		TextView messageTV = (TextView) findViewById(R.id.password_dialog_msg);
		// The view fields stay null until onCreate runs, which happens when the dialog is first
		// shown.
		inputEdit = (EditText) findViewById(R.id.password_dialog_et);
		cancelButton = (TextView) findViewById(R.id.password_dialog_cancel);
		okButton = (TextView) findViewById(R.id.password_dialog_ok);

		// A null or empty title or message hides its view entirely instead of showing empty text.
		if (TextUtils.isEmpty(titleText)) {
			titleTV.setVisibility(View.GONE);
		} else {
			titleTV.setText(titleText);
		}

		if (TextUtils.isEmpty(messageText)) {
			messageTV.setVisibility(View.GONE);
		} else {
			messageTV.setText(messageText);
		}

		cancelButton.setText(android.R.string.cancel);
		okButton.setText(android.R.string.ok);

		cancelButton.setOnClickListener(new PasswordCancelListener(this));
		okButton.setOnClickListener(new PasswordConfirmListener(this));
	}
}
