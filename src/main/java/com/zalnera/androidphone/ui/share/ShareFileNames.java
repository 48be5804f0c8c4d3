/*
 * Turns share parameters into a short file-name token. The vid, extra id, short code and flag are
 * packed lowest byte first into 11 bytes, chained with XOR, Base64-encoded and stripped of
 * characters that are awkward in file names and urls.
 */
package com.zalnera.androidphone.ui.share;

import com.zalnera.android.util.Base64;

public class ShareFileNames {

	static byte[] salt = "".getBytes();

	public static String encodeParams(ShareParams params) {
		// Layout: bytes 0 to 3 hold the vid, 4 to 7 the extra id, 8 and 9 the short code and 10
		// the flag.
		byte[] bytes = new byte[11];
		bytes[3] = (byte)((params.getVid()&0xff000000)>>24);
		bytes[2] = (byte)((params.getVid()&0xff0000)>>16);
		bytes[1] = (byte)((params.getVid()&0xff00)>>8);
		bytes[0] = (byte)(params.getVid()&0xff);
		bytes[7] = (byte)((params.getExtraId()&0xff000000)>>24);
		bytes[6] = (byte)((params.getExtraId()&0xff0000)>>16);
		bytes[5] = (byte)((params.getExtraId()&0xff00)>>8);
		bytes[4] = (byte)(params.getExtraId()&0xff);
		bytes[9] = (byte)((params.getShortCode()&0xff00)>>8);
		bytes[8] = (byte)(params.getShortCode()&0xff);
		bytes[10] = (byte)(params.getFlag()&0xff);
		
		// Each byte is XORed with the already-transformed byte before it, so byte 0 stays plain
		// and later bytes depend on all earlier ones; leaving salt aside, bytes 0x01, 0x02 become
		// 0x01, 0x03.
		for (int i = 1; i < bytes.length; i++) {
			bytes[i] = (byte)(bytes[i-1] ^ bytes[i]);
			if (salt.length > 0) bytes[i] += salt[i%salt.length];
		}
		return stripUnsafeChars(new String(Base64.encode(bytes)));
	}
	
	public static String buildHtmlFileName(int vid) {
		ShareParams params = new ShareParams();
		// Only the vid is set; the other fields keep their ShareParams defaults.
		params.setVid(vid);
		return encodeParams(params) + ".html";
	}
	
	private static String stripUnsafeChars(String input) {
		String output = input.replace("", "").replace("+", "");
		// Removing '/' and '=' drops the path separator and Base64 padding, so the token can sit
		// in a file name.
		output = output.replace("/", "").replace("=", "");
		return output;
	}
}
