package com.zalnera.androidphone.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Host part: what a device's display does for an activity's window. Robolectric lays views out but
 * never draws them, so views that run their animations from draw (computeScroll, pre-draw
 * listeners, e.g. PullLayout's refresh and load-more) would never move; this draws one frame each
 * 100 ms of app time while the app's threads run (Device.settle).
 */
public final class DisplayFrames {

    private DisplayFrames() {
    }

    public static void run(Activity activity, long millis) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (long i = 0; i < millis; i += 100) {
            // the animation clock is per thread and Robolectric keeps the last test's reading in
            // it, which would hold this test's animations still until the clock caught up
            AnimationUtils.currentAnimationTimeMillis();
            Device.settle(100);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.getViewTreeObserver().dispatchOnPreDraw();
            root.draw(new Canvas(bitmap));
        }
    }
}
