package com.zalnera.android.data.model;

/**
 * A web page opened from a dialog in the category web screen.
 */
public class WebTypeInfo extends ChannelItem {
}
