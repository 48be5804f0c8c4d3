/*
 * ECB uses no IV, so equal text under the same key always yields equal Base64. Both directions
 * take a 24-byte key from KeyTable by index.
 */
package com.zalnera.sdk.passport.upload.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 与服务端约定的 3DES 加解密: DESede/ECB/PKCS5Padding, 密钥由 index 选择, 结果为 Base64 文本
 */
public final class Crypto {

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private Crypto() {
	}

	public static String encrypt(String plain, int index) throws Exception {
		if (plain == null) {
			plain = "";
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(KeyTable.key(index, 24))));
		// Pads to 8-byte blocks: null is treated as "", which gives one 8-byte block and 12 Base64
		// chars.
		byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String encoded, int index) throws Exception {
		if (encoded == null) {
			throw new GeneralSecurityException("nothing to decrypt");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(KeyTable.key(index, 24))));
		// Trimmed and decoded in one step; bad padding or a wrong key fails in doFinal with an
		// exception.
		byte[] out = cipher.doFinal(Base64.decode(encoded.trim(), Base64.DEFAULT));
		return new String(out, "UTF-8");
	}
}
