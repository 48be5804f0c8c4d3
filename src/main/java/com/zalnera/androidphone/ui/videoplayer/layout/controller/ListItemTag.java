/*
 * Immutable tag set on play-list rows, pairing a local file's index in the local list with its
 * Uri.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.net.Uri;

/**
 * Tag of a local-file row in the play list: the file's index in the local list and its address.
 */
public class ListItemTag {
    public final int index;
    public final Uri item;

    public ListItemTag(int index, Uri item) {
        this.index = index;
        this.item = item;
    }
}
