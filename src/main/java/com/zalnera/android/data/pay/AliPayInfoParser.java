/*
 * Copies an order's JSON fields into an existing AliPayInfo, so the caller owns the object. A null
 * info or json leaves everything untouched.
 */
package com.zalnera.android.data.pay;

import org.json.JSONObject;

/**
 * Reads an Alipay order: {"orderID":"","subject":"","body":"","totalFee":"","notifyUrl":"",
 * "orderInfo":"","sign":"","signType":"RSA"}.
 */
public class AliPayInfoParser {

    private AliPayInfoParser() {
    }

    public static void parse(AliPayInfo info, JSONObject json) {
        if (info == null || json == null) {
            return;
        }
        // The JSON key is "orderID", not "orderId"; missing keys become empty strings.
        info.orderId = json.optString("orderID");
        info.subject = json.optString("subject");
        info.body = json.optString("body");
        info.totalFee = json.optString("totalFee");
        info.notifyUrl = json.optString("notifyUrl");
        info.orderInfo = json.optString("orderInfo");
        info.sign = json.optString("sign");
        info.signType = json.optString("signType");
    }
}
