/*
 * Checks an RSA signature over text, where the public key and the signature arrive as strings
 * decoded by Base64Utils and the key bytes are read as an X.509-encoded public key.
 */
package com.zalnera.androidphone.helper;

import com.zalnera.android.util.LogUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaVerifier {
    /**
     * 验证签名
     *
     * @param text      待验证数据
     * @param signature 签名的数据
     * @param publicKey 公钥
     */
    public static boolean verify(String text, String signature, String publicKey) {
        boolean result = false;
        // Any failure, from key decoding to a malformed signature, is logged and leaves result
        // false, so callers only ever see true or false.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64Utils.decode(publicKey);
            PublicKey pubKey = keyFactory
                    .generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signet = java.security.Signature.getInstance("");
            signet.initVerify(pubKey);
            // The text is verified as its UTF-8 bytes.
            signet.update(text.getBytes("utf-8"));
            result = signet.verify(Base64Utils.decode(signature));
        } catch (Exception e) {
            LogUtils.error(e.toString(),e);
        }
        return result;
    }
}
