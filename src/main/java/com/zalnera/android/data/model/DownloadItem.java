/*
 * Describes an app offered for download by id, name, package name and download address, each
 * reached through a plain getter and setter.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * An app to download; type is "app".
 */
public class DownloadItem implements Serializable {
    /**
     * Public with no accessor, unlike every other value here; callers read and write it directly.
     */
    public String type;
    private String id;
    private String name;
    private String packageName;
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
