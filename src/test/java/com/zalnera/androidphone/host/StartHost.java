/*
 * start runs a StubServer and passes its address to the app through the ppfinance.server system
 * property. The server is always stopped in finally, even when run throws. run launches the
 * manifest's launcher and follows up to 20 started activities, then settles. It then draws the
 * last activity's decor view into screen.png. The log of launched activities, followed by a tree
 * of the visible views, goes to screen.txt and to standard output.
 */
package com.zalnera.androidphone.host;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import stubserver.StubServer;

/**
 * The host's part of the start (Robolectric stands for the Android device): starts the program as
 * Android would, from the manifest's application and launcher activity, follows each activity it
 * starts, and writes what the screen shows to target/start/. The stand-in server of the product's
 * web APIs (stubs/) runs beside it, and the app's HTTP layer is pointed at it. Holds no app logic.
 * Run with: mvn -q test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/data"));
        // The property is set before anything is launched, so the app's first requests already go
        // to the server; start(0) returns the value stored.
        System.setProperty("ppfinance.server", server.start(0));
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        ActivityController<? extends Activity> controller = Device.launchApp();
        StringBuilder log = new StringBuilder("started " + controller.get().getClass().getName() + "\n");
        // Up to 20 activity hops; follow writes one log line for each hop.
        controller = Device.follow(controller, 20, log);
        Device.settle(3000);
        File dir = new File("target/start");
        dir.mkdirs();
        View root = controller.get().getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap legal when the decor view has no size yet; the saved
        // image is then 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
        // The quality value has no effect on PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        // The view tree is appended after the "started" lines, so screen.txt lists the activities
        // first and then what the last one shows.
        dump(root, "", log);
        PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8");
        out.print(log);
        out.close();
        System.out.print(log);
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Invisible and gone views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one made at run time, is written as its
                // number.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is quoted.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented two more spaces.
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
