/*
 * CountDownTimer that pushes each tick and the finish to a CustomCountDownView it holds weakly, so
 * a pending timer does not keep the view alive. Until setTarget is called, or once the view has
 * been collected, every callback does nothing. On each tick it splits the remaining time on the
 * view and then notifies the view's timer listener.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 弱引用倒计时器
 */
class WeakCountDownTimer extends CountDownTimer {
    private WeakReference<CustomCountDownView> target = null;

    public WeakCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTarget(CustomCountDownView view) {
        target = new WeakReference<CustomCountDownView>(view);
    }

    @Override
    public void onFinish() {
        // 完成刷新
        if (target != null && target.get() != null) {
            // Shows zero first, then notifies the view's listener, then clears the view's running
            // flag.
            target.get().splitTime(0l);
            if (target.get().timerListener != null) {
                target.get().timerListener.onFinish();
            }
            target.get().running = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 刷新显示
        if (target != null && target.get() != null) {
            target.get().splitTime(millisUntilFinished);
            if (target.get().timerListener != null) {
                target.get().timerListener.onTick(millisUntilFinished);
            }
        }
    }

}
