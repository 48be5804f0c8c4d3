/*
 * Paired callbacks: WheelView calls onScrollStarted once when a turn begins and onScrollFinished
 * once after the wheel snaps to rest.
 */
package com.zalnera.androidphone.layout.wheelview;

/**
 * Told when the user starts turning a {@link WheelView} and when it has come to rest on an item.
 */
public interface WheelScrollListener {

    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
