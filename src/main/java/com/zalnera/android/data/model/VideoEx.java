package com.zalnera.android.data.model;

/**
 * A video of a detail page episode list.
 */
public class VideoEx extends Video {
}
