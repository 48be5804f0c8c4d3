/*
 * Serializable holder for a downloadable app, with public type and package fields and private
 * fields behind getters and setters. Two ids are derived: getSid falls back from id to appId, and
 * getStatId falls back from statId to that sid.
 */
package com.zalnera.android.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An app or game offered for download. type is "app" or "game".
 */
public class AppInfo implements Serializable {
    public String type;
    public String packageName;
    private String id;
    private String appId;
    private String name;
    private String icon;
    private String downloadUrl;
    private String statId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Key of the download task: the id, or the app id when there is no id.
     */
    public String getSid() {
        // An empty id counts as missing, so an id of "" with an appId of "42" gives "42".
        return !TextUtils.isEmpty(id) ? id : appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Id reported with download statistics; the sid when none was given.
     */
    public String getStatId() {
        // Only a null statId falls back, so an empty one is returned as is. For example, a null
        // statId with id "7" gives "7".
        return statId != null ? statId : getSid();
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }
}
