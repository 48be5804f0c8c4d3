/*
 * Declares the hooks a host implements to follow the input board: taps on the text field, presses
 * of the switch, send, plugin and emoticon toggles, and the results of the image and location
 * plugins.
 */
package io.rong.toolkit;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

/**
 * Events of {@link RongInputBoard}. The toggle callbacks return true when they handled the click
 * themselves, which skips the board's default action.
 */
public interface IInputBoardClickListener {

    void onEditTextClick(EditText editText);

    boolean onSwitchToggleClick(View view, ViewGroup container);

    /**
     * Gets the raw MotionEvent instead of a click, so a host can tell a press from its release.
     */
    void onAudioInputToggleTouch(View view, MotionEvent event);

    void onSendToggleClick(View view, String text);

    boolean onPluginToggleClick(View view, ViewGroup board);

    boolean onEmoticonToggleClick(View view, ViewGroup board);

    void onImageSendResult(List<Uri> uris);

    void onLocationSendResult();
}
