/*
 * Serializable holder of an order's fields as read by AliPayInfoParser: ids and texts, the amount
 * as text, the notify address, and the signed order with its signature.
 */
package com.zalnera.android.data.pay;

import java.io.Serializable;

/**
 * An Alipay order as sent by the pay page.
 */
public class AliPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;
    public String subject;
    public String body;
    public String totalFee;
    public String notifyUrl;
    /** The signed order string handed to the Alipay client. */
    public String orderInfo;
    public String sign;
    public String signType;
}
