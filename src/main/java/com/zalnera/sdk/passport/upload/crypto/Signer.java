/*
 * Delegates to HashUtils.md5, so null content is signed as an empty string.
 */
package com.zalnera.sdk.passport.upload.crypto;

/**
 * 请求签名: 对 "参数 + 盐" 取 MD5, 小写十六进制
 */
public final class Signer {

	private Signer() {
	}

	public static String sign(String content) {
		return HashUtils.md5(content);
	}
}
