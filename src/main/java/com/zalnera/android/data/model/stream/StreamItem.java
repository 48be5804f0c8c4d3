/*
 * Serializable data of a single stream: its quality level, address and bitrate.
 */
package com.zalnera.android.data.model.stream;

import java.io.Serializable;

/**
 * One stream of a video at one quality (ft: 0 smooth, 1 standard, 2 high, 3 super).
 */
public class StreamItem implements Serializable {
    public int ft;
    public String url;
    /** kbit/s */
    public int bitrate;
}
