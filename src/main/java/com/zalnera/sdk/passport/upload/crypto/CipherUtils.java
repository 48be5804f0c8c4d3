/*
 * encrypt draws a fresh random IV per call, so the same text encrypts differently each time, and
 * decrypt reads the IV back from the first 16 decoded bytes. Both directions take their 16-byte
 * key from KeyTable by index.
 */
package com.zalnera.sdk.passport.upload.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, 密钥由 index 选择; 输出为 Base64(随机 16 字节 IV + 密文)
 */
public final class CipherUtils {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private CipherUtils() {
	}

	public static String encrypt(String plain, int index) throws Exception {
		if (plain == null) {
			plain = "";
		}
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KeyTable.key(index, 16), "AES"), new IvParameterSpec(iv));
		// PKCS5 pads to whole 16-byte blocks: "abc" becomes 16 bytes, so 16 IV + 16 = 32 bytes, or
		// 44 Base64 chars.
		byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String encoded, int index) throws Exception {
		if (encoded == null) {
			throw new GeneralSecurityException("nothing to decrypt");
		}
		// DEFAULT decoding also accepts line-wrapped input, and trim drops surrounding whitespace.
		byte[] data = Base64.decode(encoded.trim(), Base64.DEFAULT);
		// Exactly 16 bytes would be an IV with no cipher block, so input that short is refused
		// before the cipher runs.
		if (data.length <= IV_LENGTH) {
			throw new GeneralSecurityException("cipher text too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KeyTable.key(index, 16), "AES"),
				new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] out = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(out, "UTF-8");
	}
}
