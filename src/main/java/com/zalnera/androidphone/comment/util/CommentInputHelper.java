/*
 * Static helpers that show or hide the soft keyboard for a given view. Null views are ignored.
 */
package com.zalnera.androidphone.comment.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for the comment and chat input fields.
 */
public final class CommentInputHelper {

    private CommentInputHelper() {
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focusability is forced first because requestFocus fails on a view that cannot take
        // focus, and the keyboard attaches to the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the keyboard call is skipped.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
