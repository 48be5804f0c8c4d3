/*
 * Receives the old and new index whenever a WheelView's current item changes. WheelView calls it
 * only when the two differ.
 */
package com.zalnera.androidphone.layout.wheelview;

/**
 * Told each time the item in the middle of a {@link WheelView} changes, also while it turns.
 */
public interface OnWheelChangingListener {

    void onChanging(WheelView wheel, int oldValue, int newValue);
}
