/*
 * Derives the key afresh on each call, reading the app key through the SDK's current context.
 * Nothing is cached, so a changed app key changes every key.
 */
package com.zalnera.sdk.passport.upload.crypto;

import android.content.Context;

import com.zalnera.sdk.passport.PassportSDK;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 按序号(1-10)派生的对称密钥: SHA-256("passport-key-" + index + ":" + appKey) 截取所需长度,
 * 服务端用同一个 appKey 和序号得到相同的密钥
 */
final class KeyTable {

	private KeyTable() {
	}

	static byte[] key(int index, int length) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String appKey = null;
		Context context = PassportSDK.getContext();
		if (context != null) {
			appKey = PassportSDK.getInstance(context).getAppkey();
		}
		// Without a context or an app key, the derived key depends on the index alone.
		if (appKey == null) {
			appKey = "";
		}
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest(("passport-key-" + index + ":" + appKey).getBytes("UTF-8"));
		byte[] key = new byte[length];
		// 32 字节的摘要不够长时循环填充
		for (int i = 0; i < length; i++) {
			// CipherUtils asks for 16 bytes and Crypto for 24, and both fit within the one 32-byte
			// digest.
			key[i] = hash[i % hash.length];
		}
		return key;
	}
}
