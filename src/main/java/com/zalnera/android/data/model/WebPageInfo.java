package com.zalnera.android.data.model;

/**
 * A page (game centre, web link) opened in the category web screen.
 */
public class WebPageInfo extends ChannelItem {
}
