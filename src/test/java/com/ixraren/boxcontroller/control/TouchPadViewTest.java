/*
 * Robolectric test that feeds TouchPadView pairs of down and up events and records which callbacks
 * fire. It fixes the direction codes 1 to 4 for up, left, down and right, and the code -1 for a
 * swipe within 3 px of one axis. It also checks that a 2 px move counts as a single click.
 */
package com.ixraren.boxcontroller.control;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchPadViewTest {

    private final List<Integer> actions = new ArrayList<Integer>();
    private int clicks;

    @Test
    public void swipesGoByTheirLongerAxisAndNearlyStraightOnesAreIgnored() {
        TouchPadView pad = new TouchPadView(RuntimeEnvironment.getApplication(), null);
        pad.setActionClick(new OnPadClickListener() {
            @Override
            public void onPadClick() {
                clicks++;
            }
        });
        pad.setActionDo(new OnPadActionListener() {
            @Override
            public void onPadAction(int direction) {
                // Direction 0 is left out, so the record holds only nonzero codes and the tap adds
                // nothing to it.
                if (direction != 0) {
                    actions.add(direction);
                }
            }
        });
        // Vertical wins because |dy| = 200 is greater than |dx| = 20.
        swipe(pad, 100, 300, 120, 100); // up; its start x equals its end y
        swipe(pad, 300, 100, 100, 130); // left
        swipe(pad, 100, 100, 110, 300); // down
        swipe(pad, 100, 100, 300, 150); // right
        // dy is 1 px, under the 3 px bound, and the expected list shows this swipe reported as -1
        // instead of right.
        swipe(pad, 100, 100, 300, 101); // less than 3 px off one axis: ignored
        swipe(pad, 50, 50, 52, 52);     // a tap
        assertEquals("[1, 2, 3, 4, -1]", actions.toString());
        assertEquals(1, clicks);
    }

    private static void swipe(TouchPadView pad, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
        // Both events share one timestamp, so each gesture has zero duration and only the
        // positions count.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0);
        pad.onTouchEvent(down);
        pad.onTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
