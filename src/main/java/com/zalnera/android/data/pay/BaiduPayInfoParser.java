/*
 * Copies the six string fields of a pay order JSON object into an existing BaiduPayInfo; nothing
 * is created or returned.
 */
package com.zalnera.android.data.pay;

import org.json.JSONObject;

/**
 * Reads a Baidu Wallet order: {"orderID":"","goodsName":"","totalAmount":"","returnUrl":"",
 * "orderInfo":"","sign":""}.
 */
public class BaiduPayInfoParser {

    private BaiduPayInfoParser() {
    }

    /**
     * A null info or json leaves everything unchanged. A missing key becomes an empty string,
     * because optString returns "" rather than null.
     */
    public static void parse(BaiduPayInfo info, JSONObject json) {
        if (info == null || json == null) {
            return;
        }
        info.orderId = json.optString("orderID");
        info.goodsName = json.optString("goodsName");
        info.totalAmount = json.optString("totalAmount");
        info.returnUrl = json.optString("returnUrl");
        info.orderInfo = json.optString("orderInfo");
        info.sign = json.optString("sign");
    }
}
