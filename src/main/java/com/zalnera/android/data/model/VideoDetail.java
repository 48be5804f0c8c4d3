/*
 * Serializable holder of the playing video's id, title and the text shared with it, filled field
 * by field.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Details of the video being played; share_slogan is the text shared with it.
 */
public class VideoDetail implements Serializable {
    public long vid;
    public String title;
    public String share_slogan;
}
