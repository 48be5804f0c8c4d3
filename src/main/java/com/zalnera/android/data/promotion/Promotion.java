/*
 * Plain data holder for one promotion; every field is a public string filled by the code that
 * reads the server answer.
 */
package com.zalnera.android.data.promotion;

import com.zalnera.android.data.model.ApiResponse;

/**
 * A promotion shown on a detail page: an app, page or action with its texts and pictures. link is
 * either a page URL or a "ppfinance://page/action?..." action.
 */
public class Promotion extends ApiResponse {

    /**
     * Fixed serialization version, so stored or passed instances keep deserializing as long as it
     * stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String imageUrl;
    public String link;
    public String actionText;
    public String apkVersion;
}
