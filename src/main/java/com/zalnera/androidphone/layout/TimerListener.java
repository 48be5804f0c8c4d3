/*
 * Receives countdown progress as the remaining milliseconds, then a finish call.
 */
package com.zalnera.androidphone.layout;

/**
 * Callbacks of {@link CountDownTimerView}.
 */
public interface TimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
