/*
 * Main-thread countdown for a panel notice. start posts a tick every second, and each tick
 * decrements the count and reports it to the target's onTick. The chain stops once the count
 * reaches 0, and isRunning tells a panel whether it is still counting.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts a notice down a second at a time while the panel stays up; the panel does not hide
 * itself while the timer runs.
 */
public class HideTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private ControllerInterface target;

    /**
     * Reschedules itself only while the count is still positive, so start(3) yields onTick(2),
     * onTick(1) and onTick(0) at one, two and three seconds.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (target != null) {
                target.onTick(remaining);
            }
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public HideTimer(PlayerData playerData, Context context) {
    }

    /** Counts down from seconds, telling target each second through onTick. */
    public void start(int seconds, ControllerInterface target) {
        // Cancelling first keeps two tick chains from running at once when start is called again
        // mid-count.
        cancel();
        this.target = target;
        this.remaining = seconds;
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        // Zeroing the count makes isRunning false right away.
        remaining = 0;
    }

    public boolean isRunning() {
        return remaining > 0;
    }
}
