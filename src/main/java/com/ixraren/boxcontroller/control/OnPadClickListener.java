/*
 * Callback the touch pad invokes, with no arguments, once per tap.
 */
package com.ixraren.boxcontroller.control;

/**
 * A short tap on the touch pad.
 */
public interface OnPadClickListener {

    void onPadClick();
}
