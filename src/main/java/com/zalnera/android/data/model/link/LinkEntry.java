/*
 * Base data of entries that open a link: a title and icon, the link and its kind, the
 * discover-list module id and whether its red dot shows.
 */
package com.zalnera.android.data.model.link;

import com.zalnera.android.data.model.ApiResponse;

/**
 * An entry that opens a link. linkType "native" means link is an app scheme link
 * ("ppfinance://page/..."); moduleId names the entry in the discover list, which may show a red
 * dot.
 */
public class LinkEntry extends ApiResponse {
    public String title;
    public String icon;
    public String link;
    public String linkType;
    public String moduleId;
    public boolean showRedDot;
}
