/*
 * MD5 over UTF-8 bytes, returned as 32 lowercase hex chars; hash is just another name for md5.
 */
package com.zalnera.sdk.passport.upload.crypto;

import java.security.MessageDigest;

/**
 * 摘要工具: 小写十六进制的 MD5
 */
public final class HashUtils {

	private HashUtils() {
	}

	public static String hash(String value) {
		return md5(value);
	}

	public static String md5(String value) {
		if (value == null) {
			// Null is hashed as the empty string instead of failing.
			value = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(value.getBytes("UTF-8")));
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on Android
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			int v = b & 0xff;
			// Pads single-digit bytes, so 0x0a becomes "0a" and every byte takes two chars.
			if (v < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}
}
