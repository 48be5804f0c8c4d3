/*
 * Gathers one feedback report: the user's text and contact, the app version and system info, and
 * the account and device ids with the vip flag. type and errorCode are public fields while the
 * rest go through getters and setters; it implements Serializable so the report can be passed
 * whole.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * A user feedback report with the device and account it came from.
 */
public class FeedbackLogItem implements Serializable {
    public String type;
    public String errorCode;
    private String content;
    private String contact;
    private String appVersion;
    private String systemInfo;
    private String username;
    private String uuid;
    /**
     * Starts false, so a report built without setVip reads as coming from a non-vip account.
     */
    private boolean vip;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
