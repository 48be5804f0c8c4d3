/*
 * Names a web page for the category web screen by title, and by an address or inline HTML in url.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * A web page opened in the category web screen. type "html" means url holds the page's HTML
 * itself instead of an address.
 */
public class ChannelItem implements Serializable {
    public String url;
    /**
     * Has no accessor; callers read it directly to tell whether url is an address or the page
     * HTML.
     */
    public String type;
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
