/*
 * Counts down the wait before a new code can be requested. Each tick shows the remaining seconds
 * on a text view and copies the time into RegisterActivity.countDownMillis. Finish re-enables the
 * view as a blue get-code button and resets that time to zero.
 */
package com.zalnera.androidphone.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

import java.lang.ref.WeakReference;

class CodeCountDownTimer extends CountDownTimer {

    /**
     * Held weakly so a pending timer does not keep the view alive; once it is cleared, ticks and
     * finish change nothing, finished included.
     */
    private WeakReference<TextView> viewRef;
    private boolean finished = false;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        viewRef = new WeakReference<TextView>(view);
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onFinish() {
        if(viewRef != null && viewRef.get() != null) {
            finished = true;
            viewRef.get().setEnabled(true);
            viewRef.get().setText(R.string.get_code);
            viewRef.get().setTextColor(viewRef.get().getResources()
                    .getColor(R.color.detail_blue));
            RegisterActivity.countDownMillis = 0L;

        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(viewRef != null && viewRef.get() != null) {
            finished = false;
            RegisterActivity.countDownMillis = millisUntilFinished;
            // Integer division, so 59999 ms left shows (59).
            viewRef.get().setText("(" + millisUntilFinished / 1000 + ")");
        }
    }
}
