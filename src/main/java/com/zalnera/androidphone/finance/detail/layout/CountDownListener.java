/*
 * Callbacks for each countdown tick and for the end of the countdown.
 */
package com.zalnera.androidphone.finance.detail.layout;

public interface CountDownListener {
    public void onTick(long millisUntilFinished);

    public void onFinish();
}
