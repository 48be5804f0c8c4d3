/*
 * Countdown listener that holds the mask weakly and ignores ticks. At the finish it hides the
 * mask, stops its countdown and notifies the StatusListener.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;

import java.lang.ref.WeakReference;

final class WeakTimerListener implements CountDownListener {
    private WeakReference<FinancePlayerMask> maskRef = null;

    public WeakTimerListener(FinancePlayerMask mask) {
        maskRef = new WeakReference<FinancePlayerMask>(mask);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // All of this is skipped when the mask has been collected or has no StatusListener.
        if (maskRef != null && maskRef.get() != null && maskRef.get().statusListener != null) {
            FinancePlayerMask mask = maskRef.get();
            mask.setVisibility(View.GONE);
            mask.countDownView.stop();
            mask.statusListener.onHidden();
        }
    }
}
