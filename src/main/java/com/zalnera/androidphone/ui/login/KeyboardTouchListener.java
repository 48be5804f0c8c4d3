/*
 * On a touch of the custom keyboard, lazily builds a ScrollHandler for the given scroll view. It
 * then posts the handler a delayed message so the form scrolls to the activity's computed offset.
 */
package com.zalnera.androidphone.ui.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zalnera.keyboard.OnKeyboardTouchListener;

class KeyboardTouchListener implements OnKeyboardTouchListener {
    final PPKeyboardActivity activity;
    final int scrollViewId;

    KeyboardTouchListener(PPKeyboardActivity activity, int scrollViewId) {
        this.activity = activity;
        this.scrollViewId = scrollViewId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A stored offset of zero or less, or a missing handler, makes getScrollOffset run again
        // and a new handler get built.
        if(activity.focusedIndex <= 0 || activity.keyboardListener == null) {
            activity.focusedIndex = activity.getScrollOffset();
            activity.keyboardListener = new ScrollHandler((ScrollView)activity.findViewById(scrollViewId), activity.focusedIndex);
        }

        activity.keyboardListener.sendEmptyMessageDelayed(1, 200);

        // Returning false leaves the touch unconsumed.
        return false;
    }
}
