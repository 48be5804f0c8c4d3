/*
 * Static helpers that show or hide the soft keyboard for a view. Each does nothing when the
 * manager or the view is null. The show methods request focus first. hideKeyboard also clears
 * focus, while hideSoftInput leaves focus where it is.
 */
package com.zalnera.androidphone.emotion.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers taking the input method manager from the caller.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void showSoftInput(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Also works when the view has no focus yet: the keyboard is forced open.
     */
    public static void showKeyboard(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            view.requestFocus();
            // Uses SHOW_FORCED rather than the SHOW_IMPLICIT of showSoftInput, so the request is
            // not treated as a weak implicit one.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }
}
