/*
 * Callback through which the touch pad hands each finished gesture to its listener as one int
 * code.
 */
package com.ixraren.boxcontroller.control;

/**
 * Gestures on the touch pad. direction: 0 finger down, -1 ignored gesture, 1 up, 2 left,
 * 3 down, 4 right (0 is also sent for a gesture too short to have a direction).
 */
public interface OnPadActionListener {

    void onPadAction(int direction);
}
