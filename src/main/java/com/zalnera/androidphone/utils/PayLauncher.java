/*
 * Pay entry point that logs each order's keys and tells the user the chosen payment method is not
 * supported. No order is ever handed on.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zalnera.android.util.LogUtils;

/**
 * Hands an order to a third-party pay app (Alipay, Baidu wallet). No pay SDK is bundled with
 * this build, so every order ends as "not paid" and the user is told so.
 */
public class PayLauncher {

    private final Activity activity;

    public PayLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startPay(Bundle order) {
        // Only the key names are logged, not the values. The log line is written even when no
        // toast follows.
        LogUtils.info("pay requested, no pay app available: " + (order == null ? "null" : order.keySet()));
        // A missing or closing activity gets no toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "暂不支持该支付方式", Toast.LENGTH_SHORT).show();
    }
}
