/*
 * Every screen derived from this class registers itself on create and unregisters on destroy, in a
 * static list of weak references, so no list entry keeps a closed activity alive; closeAll
 * finishes all of them. Resume and pause are tracked through the one activity resumed last, so the
 * listener hears onResmue when the app's front activity changes and onPause when that activity
 * pauses. A back press first marks the current page as the referring page for page-flow reporting.
 */
package com.zalnera.android.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalnera.android.data.model.bip.BipManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the app's screens. Keeps the open activities so they can all be closed on exit, and
 * tells one listener when an activity of the app comes to the front or leaves it.
 */
public class BaseActivity extends AppCompatActivity {

    /** Told when an activity of the app resumes or pauses. */
    public interface onActivityListener {
        void onResmue();

        void onPause();
    }

    private static onActivityListener activityListener;

    private static BipManager bipInterface;

    /**
     * Entries whose activity is gone are pruned on each create and destroy.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    // The activity resumed last, so a pause or resume reported twice is told only once.
    private static WeakReference<Activity> resumedActivity;

    public static void setOnActivityListener(onActivityListener listener) {
        activityListener = listener;
    }

    /** Page-flow reporting; the page left by a back press is marked as the referring page. */
    public static void setBipInterface(BipManager bip) {
        bipInterface = bip;
    }

    /** Registers an activity not derived from this class so closeAll reaches it too. */
    public static synchronized void onActivityCreate(Activity activity) {
        // Prunes dead entries first, then skips an activity already listed, so a second call does
        // not add it twice.
        cleanUp();
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    private static synchronized void onActivityDestroy(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    private static void cleanUp() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    /** Finishes every open activity of the app. */
    public static synchronized void closeAll() {
        // Copying and clearing before finishing leaves the list empty afterward and keeps the loop
        // off the list that onActivityDestroy edits.
        List<WeakReference<Activity>> open = new ArrayList<>(activities);
        activities.clear();
        for (WeakReference<Activity> ref : open) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    public static void onActivityResume(Activity activity) {
        Activity last = resumedActivity == null ? null : resumedActivity.get();
        // A resume of the activity already recorded is not reported again. On a switch from A to
        // B, A's pause clears the record and B's resume then reports onResmue.
        if (last == activity) {
            return;
        }
        resumedActivity = new WeakReference<>(activity);
        if (activityListener != null) {
            activityListener.onResmue();
        }
    }

    public static void onActivityPause(Activity activity) {
        Activity last = resumedActivity == null ? null : resumedActivity.get();
        // Only the pause of the recorded activity is reported; a pause of any other activity is
        // ignored.
        if (last != activity) {
            return;
        }
        resumedActivity = null;
        if (activityListener != null) {
            activityListener.onPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removed from the list before super.onDestroy runs.
        onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (bipInterface != null) {
            // Marked before super, since the default back press finishes the activity.
            bipInterface.setReferPage();
        }
        super.onBackPressed();
    }
}
