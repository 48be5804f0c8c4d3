package com.zalnera.android.data.model;

/**
 * A video of an on-demand programme's playlist.
 */
public class VodVideo extends VideoEx {
}
