/*
 * Holds a community entry's title, address and open type as public fields.
 */
package com.zalnera.android.data.model;

/**
 * A circle (community) entry; openType tells how url is opened ("web", "html5" or "native").
 */
public class CircleItem extends ApiResponse {
    public String title;
    public String openType;
    public String url;
}
