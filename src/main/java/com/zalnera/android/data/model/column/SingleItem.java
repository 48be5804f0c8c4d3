/*
 * Plain data entry of a single-item column, carrying a title, a target url and its open mode.
 */
package com.zalnera.android.data.model.column;

import com.zalnera.android.data.model.ApiResponse;

/**
 * A single-item column entry; openType tells how url is opened ("web", "html5" or "native").
 */
public class SingleItem extends ApiResponse {
    public String title;
    public String openType;
    public String url;
}
