/*
 * Subclasses CountDownTimer to push each remaining time into a CountDownTimerView and forward
 * ticks and the end to the view's timerListener. The timer does nothing until setTarget has given
 * it a view.
 */
package com.zalnera.androidphone.layout;

import android.os.CountDownTimer;

/**
 * Drives a {@link CountDownTimerView}: refreshes its text on every tick and tells its listener.
 */
class CountDownHelper extends CountDownTimer {

    private CountDownTimerView target;

    CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    void setTarget(CountDownTimerView target) {
        this.target = target;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks before setTarget, or after the target was cleared, are ignored.
        if (target == null) {
            return;
        }
        target.splitMillis(millisUntilFinished);
        if (target.timerListener != null) {
            target.timerListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (target == null) {
            return;
        }
        // Cleared before the listener runs, so the listener already sees the timer as stopped.
        target.running = false;
        // CountDownTimer gives no tick at zero, so the display is set to zero here.
        target.splitMillis(0);
        if (target.timerListener != null) {
            target.timerListener.onFinish();
        }
    }
}
