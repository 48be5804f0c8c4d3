/*
 * Serializable list of the streams a video offers, starting as an empty list.
 */
package com.zalnera.android.data.model.stream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The streams a video can be played from.
 */
public class StreamInfo implements Serializable {
    public List<StreamItem> items = new ArrayList<StreamItem>();
}
