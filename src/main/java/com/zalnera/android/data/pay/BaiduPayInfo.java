/*
 * Serializable holder of a wallet order's id, goods name, amount text, return address, and the
 * signed parameters with their signature.
 */
package com.zalnera.android.data.pay;

import java.io.Serializable;

/**
 * A Baidu Wallet order as sent by the pay page.
 */
public class BaiduPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;
    public String goodsName;
    public String totalAmount;
    public String returnUrl;
    /** The signed order parameters handed to the wallet. */
    public String orderInfo;
    public String sign;
}
