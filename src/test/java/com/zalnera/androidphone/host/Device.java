/*
 * Holds only static helpers that share Robolectric's application, whose shadow queues started
 * activities and services until these helpers take them. launch builds an activity from an
 * Intent's component and drives its lifecycle. launchApp feeds launch the manifest's launcher
 * intent. settle advances the main looper in 100 ms steps and draws each window once per step.
 * follow settles and launches what the app started, again and again. runServices creates and
 * starts each queued service.
 */
package com.zalnera.androidphone.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * Host part: what Android does with the app's activities on a device, on Robolectric: opens the
 * launcher from the manifest, lets the main looper and the app's threads run, and opens each
 * activity the app starts.
 */
public final class Device {

    private Device() {
    }

    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // The Intent must name a component (getComponent() null gives a NullPointerException), and
        // the class must extend Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            // An activity that finishes in onCreate goes straight to onDestroy, as on a device.
            return controller.destroy();
        }
        // postCreate(null) passes no saved state, as on a first start.
        return controller.start().postCreate(null).resume().visible();
    }

    public static ActivityController<? extends Activity> launchApp() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // launch then fails on it.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Lets the main looper and the app's background threads run for about millis of app time,
     * drawing the windows each step as a device's frames do (Robolectric lays views out but never
     * draws them, so views that animate from draw, computeScroll or pre-draw listeners, such as
     * PullLayout's refresh and load-more, would never move).
     */
    public static void settle(long millis) throws InterruptedException {
        // Runs in whole 100 ms steps, rounded up: settle(300) and settle(250) each run 3 steps,
        // and settle(0) runs none.
        for (long i = 0; i < millis; i += 100) {
            // Moves the main looper's clock 100 ms forward and runs the messages that fall due in
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                // Windows not yet laid out have width 0 and are skipped; createBitmap throws on a
                // width of 0.
                if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                    // Pre-draw listeners run before draw, in the same order as in a device frame.
                    root.getViewTreeObserver().dispatchOnPreDraw();
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            // A real sleep gives background threads wall-clock time, which the looper's clock
            // alone does not give them.
            Thread.sleep(20);
        }
    }

    /**
     * Follows the activities the app starts from controller's, up to steps of them, stopping the
     * one left behind (unless it is gone already) as Android would; returns the last one opened.
     */
    public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> controller,
            int steps, StringBuilder log) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int step = 0; step < steps; step++) {
            // Each step waits 3000 ms of app time, so steps of 20 can take up to 60 s of app time
            // plus the real sleeps.
            settle(3000);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Stops early once the app starts no further activity; the controller returned is then
            // the last one launched.
            if (next == null) {
                break;
            }
            // An activity that already destroyed itself is left alone; otherwise it is paused and
            // stopped, and destroyed only if it called finish.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop();
                if (controller.get().isFinishing()) {
                    controller.destroy();
                }
            }
            // The new activity becomes current, and the log gets one line for each activity
            // launched.
            controller = launch(next);
            log.append("started ").append(controller.get().getClass().getName()).append('\n');
        }
        return controller;
    }

    /** Starts the services the app asked for (Robolectric only records the request), as Android would. */
    public static void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue; each service is created and then given one start command with flags 0
        // and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }
}
