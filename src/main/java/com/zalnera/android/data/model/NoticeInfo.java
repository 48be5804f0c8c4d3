/*
 * Describes an announced app by id, icon, title and download address through getters and setters.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * An app announced for download; type is "app".
 */
public class NoticeInfo implements Serializable {
    /**
     * The only public field and the only one without accessor; like the rest it is serialized with
     * the notice when the notice is passed whole.
     */
    public String type;
    private String id;
    private String icon;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The download address.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
