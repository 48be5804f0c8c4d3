/*
 * Lazily created singleton that scores a password by its length and by how many kinds of
 * characters it uses.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

/**
 * Rates a password: 1 too short (under 6 characters), then 2 weak, 3 middle and 4 strong for one,
 * two, or three or more kinds of characters (digits, lower case, upper case, others).
 */
final class PasswordStrengthChecker {

	private static final int MIN_LENGTH = 6;

	private static PasswordStrengthChecker instance;

	private PasswordStrengthChecker() {
	}

	static synchronized PasswordStrengthChecker getInstance() {
		if (instance == null) {
			instance = new PasswordStrengthChecker();
		}
		return instance;
	}

	int checkStrength(String password) {
		// A null password scores the same as a short one.
		if (password == null || password.length() < MIN_LENGTH) {
			return 1;
		}
		boolean digit = false, lower = false, upper = false, other = false;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			// Only ASCII ranges count as digits or letters; any other character, including
			// accented or CJK letters, counts as other.
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if (c >= 'a' && c <= 'z') {
				lower = true;
			} else if (c >= 'A' && c <= 'Z') {
				upper = true;
			} else {
				other = true;
			}
		}
		int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
		// Four kinds are capped at three, so the score stays in 1 to 4; e.g. "abc123" has two
		// kinds and scores 3.
		return Math.min(kinds, 3) + 1;
	}
}
