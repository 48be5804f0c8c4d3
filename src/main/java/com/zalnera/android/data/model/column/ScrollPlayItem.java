/*
 * Plain data entry of a scrolling play column: a title, and a url with how to open it.
 */
package com.zalnera.android.data.model.column;

import com.zalnera.android.data.model.ApiResponse;

/**
 * An entry of a scrolling play column; openType tells how url is opened.
 */
public class ScrollPlayItem extends ApiResponse {
    public String title;
    public String openType;
    public String url;
}
