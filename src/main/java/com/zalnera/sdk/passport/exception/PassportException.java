/*
 * Checked exception carrying only a message, for SDK or setup failures.
 */
package com.zalnera.sdk.passport.exception;

public class PassportException extends Exception {

	public PassportException(String msg) {
		super(msg);
	}
}
