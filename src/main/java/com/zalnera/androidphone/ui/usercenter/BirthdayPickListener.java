/*
 * Callback for the birthday chosen in BirthdayDialog.
 */
package com.zalnera.androidphone.ui.usercenter;

import java.util.Date;

/**
 * 生日选择结果
 */
public interface BirthdayPickListener {
	void onDatePicked(Date date);
}
