/*
 * Plain data holder for one app list entry. Its public fields are read and written directly, and a
 * fixed serialVersionUID keeps the serialized form stable.
 */
package com.zalnera.android.data.applist;

import com.zalnera.android.data.model.ApiResponse;

/**
 * An entry of an app list column. openType tells how url is opened; appData carries the app
 * details for download actions.
 */
public class ApplistItem extends ApiResponse {

    private static final long serialVersionUID = 1L;

    public String title;
    public String openType;
    public String url;
    public String appData;
}
