/*
 * Interprets a raw result string made of ';'-separated key=value pairs. Its result entry is
 * wrapped in one character at each end and holds '&'-separated pairs, among them success,
 * sign_type and sign. isPaySuccess needs success equal to "true" and checkSignature returning 2.
 */
package com.zalnera.androidphone.helper;

import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

public class SignedResult {
    String rawResult;

    public SignedResult(String rawResult) {
        this.rawResult = rawResult;
    }

    String getSuccess() {
        String success = null;
        try {
            String paymethod = DialogUtils.parseToJson(rawResult, ";").getString(
                    "result");
            // For example, result={a="1"&success="true"} loses its outer braces, giving
            // a="1"&success="true", whose success value becomes true once the quotes are stripped;
            // any parse error returns null.
            success = DialogUtils.parseToJson(
                    paymethod.substring(1, paymethod.length() - 1), "&").getString(
                    "success");
            success = success.replace("\"", "");
        } catch (Exception e) {
            LogUtils.error(e.toString(),e);
        }
        return success;
    }

    public int checkSignature() {
        try {
            String paymethod = DialogUtils.parseToJson(rawResult, ";").getString(
                    "result");
            String str = paymethod.substring(1, paymethod.length() - 1);
            int indexOfSignType = str.indexOf("&sign_type=");
            // The signed content is everything before &sign_type=; without that marker indexOf
            // returns -1, substring throws and the method returns 0.
            String signContent = str.substring(0, indexOfSignType);

            JSONObject obj = DialogUtils.parseToJson(str, "&");
            String signType = obj.getString("sign_type");
            signType = signType.replace("\"", "");
            String signature = obj.getString("sign").replace("\"", "");
            // Returns 2 only for an RSA sign type whose signature verifies, 1 for any other sign
            // type or a failed check, and 0 when parsing fails.
            if (signType.equalsIgnoreCase("RSA")) {
                if (RsaVerifier.verify(signContent, signature,
                        "")) {
                    return 2;
                }
                return 1;
            }
            return 1;
        } catch (Exception e) {
            LogUtils.error(e.toString(),e);
        }
        return 0;
    }

    public boolean isPaySuccess() {
        String success = getSuccess();
        // Because of &&, checkSignature runs only when success equals "true", ignoring case.
        return "true".equalsIgnoreCase(success) && (checkSignature() == 2);
    }
}
