package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * An entry of a detail page list (an episode or video) that can be paged.
 */
public class DetailListItem implements Serializable {
}
