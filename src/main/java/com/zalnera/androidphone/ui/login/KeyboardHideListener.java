/*
 * When the custom keyboard hides, clears focus from the focused field in the activity's editTexts
 * array. Focus then moves to the next field, or the keyboard wrapper is hidden if there is none.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;
import android.widget.EditText;

import com.zalnera.keyboard.OnKeyboardHideListener;

class KeyboardHideListener implements OnKeyboardHideListener {
    final PPKeyboardActivity activity;

    KeyboardHideListener(PPKeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden() {
        int i = 0;
        for(;i < activity.editTexts.length; i++) {
            EditText tmp = activity.editTexts[i];
            if(tmp != null && tmp.hasFocus()) {
                tmp.clearFocus();
                break;
            }
        }

        // i ends equal to the array length when no field had focus, and equal to length - 1 for
        // the last field; both hide the wrapper. With three fields and focus at index 1, focus
        // moves to index 2.
        if(i < 0 || i >= activity.editTexts.length - 1) {
            activity.keyboardWrapper.setVisibility(View.GONE);
            return;
        }

        if (activity.editTexts[i + 1] != null) {
            activity.editTexts[i + 1].requestFocus();
        }
    }
}
