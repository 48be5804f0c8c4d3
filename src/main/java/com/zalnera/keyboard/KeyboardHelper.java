/*
 * Wires an EditText to the in-app keyboard: gaining focus or a finished tap hides the system input
 * method, points the keyboard at the field and shows it. Several fields can share one wrapper, and
 * whichever was touched or focused last receives the keys.
 */
package com.zalnera.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 把输入框接到 PPKeyboardWrapper 上: 输入框获得焦点时不弹系统输入法, 改为显示应用内键盘
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void attach(final Activity activity, final PPKeyboardWrapper wrapper, final EditText editText,
            final OnKeyboardTouchListener touchListener) {
        // Without a wrapper or a field nothing is wired, and the field keeps its normal input
        // method.
        if (wrapper == null || editText == null) {
            return;
        }
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideSystemKeyboard(activity, v);
                    wrapper.setTarget(editText);
                    wrapper.setVisibility(View.VISIBLE);
                } else if (wrapper.getTarget() == editText) {
                    wrapper.setTarget(null);
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSystemKeyboard(activity, v);
                    wrapper.setTarget(editText);
                    wrapper.setVisibility(View.VISIBLE);
                }
                // Returning false when no listener is given lets the field handle the touch
                // itself, for example to place the cursor.
                return touchListener != null && touchListener.onTouch(v, event);
            }
        });
    }

    static void hideSystemKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
