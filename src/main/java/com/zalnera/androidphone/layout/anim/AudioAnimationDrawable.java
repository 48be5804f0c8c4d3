/*
 * Draws five white bars centred in its bounds, with heights that depend on the time elapsed since
 * start. start schedules run every FRAME milliseconds through the drawable callback; run
 * invalidates and reschedules while running, and stop cancels the pending run. When stopped, all
 * bars rest at 30 percent of the maximum height.
 */
package com.zalnera.androidphone.layout.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shown instead of the picture in audio mode: a row of bars rising and falling like a level
 * meter while running.
 */
public class AudioAnimationDrawable extends Drawable implements Animatable, Runnable {

    private static final int BARS = 5;
    /**
     * 80 ms between frames gives about 12 redraws a second.
     */
    private static final long FRAME = 80L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean running;
    private long startTime;

    public AudioAnimationDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float barWidth = 6 * density;
        float gap = 4 * density;
        // The bars never exceed 60 dp, even in larger bounds.
        float maxHeight = Math.min(bounds.height(), 60 * density);
        float total = BARS * barWidth + (BARS - 1) * gap;
        // Example at density 2: bars are 12 px and gaps 8 px, so the row is 5×12 + 4×8 = 92 px and
        // starts 46 px left of centre.
        float left = bounds.centerX() - total / 2;
        float bottom = bounds.centerY() + maxHeight / 2;
        float t = running ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        for (int i = 0; i < BARS; i++) {
            // Each bar follows its own phase so the row never moves in step.
            double level = 0.3 + 0.7 * Math.abs(Math.sin(t * (2.2 + i * 0.6) + i));
            // level lies between 0.3 and 1.0 because the absolute sine is between 0 and 1, so a
            // running bar never drops below 30 percent.
            float height = (float) (maxHeight * (running ? level : 0.3));
            float x = left + i * (barWidth + gap);
            canvas.drawRect(x, bottom - height, x + barWidth, bottom, paint);
        }
    }

    @Override
    public void start() {
        // Repeated start calls return here, so a second run is never scheduled.
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        invalidateSelf();
        // Rescheduling from run keeps the loop going; once stop clears running, a run already
        // queued returns without scheduling another.
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (60 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (60 * density);
    }
}
