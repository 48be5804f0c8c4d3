package com.zalnera.androidphone.ui.videoplayer;

/**
 * Play statistics of one playback (the "DAC" report) as kept by a player view. This build sends
 * no such report, so it holds no data.
 */
public class DACHelper {
}
