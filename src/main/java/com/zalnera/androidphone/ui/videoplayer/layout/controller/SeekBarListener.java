/*
 * Seek-bar listener that links the progress bar of a ControllerBase panel to the player. It writes
 * the controller's isDragging flag and reads its playerControl field directly, so it has to stay
 * in the controller's package.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.widget.SeekBar;

/**
 * Progress bar of a panel: while dragging, the time text follows the thumb and player progress
 * updates are ignored; releasing seeks there.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ControllerBase controller;

    SeekBarListener(ControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the text; progress set by code during playback is skipped here.
        if (fromUser) {
            controller.updateTimeText(progress, seekBar.getMax(), false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.isDragging = false;
        if (controller.playerControl != null) {
            controller.playerControl.seekTo(seekBar.getProgress());
        }
    }
}
