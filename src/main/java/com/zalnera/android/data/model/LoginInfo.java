/*
 * Collects one session's usage report as text: the user name, device uuid, a key, the app version,
 * when the session began and how long was spent logged in, playing, downloading and uploading.
 * Every value is a String stored exactly as given, so callers turn numbers into text before
 * setting and parse them back after reading. Nothing is checked or defaulted, and each getter
 * returns null until its setter has run.
 */
package com.zalnera.android.data.model;

/**
 * Usage report of one app session: durations and times are in ms, as text.
 */
public class LoginInfo {
    private String userName;
    private String uuid;
    private String key;
    private String version;
    private String loginFromTime;
    private String loginDuration;
    private String useTime;
    private String playDuration;
    private String downloadDuration;
    private String uploadDuration;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLoginFromTime() {
        return loginFromTime;
    }

    public void setLoginFromTime(String loginFromTime) {
        this.loginFromTime = loginFromTime;
    }

    public String getLoginDuration() {
        return loginDuration;
    }

    public void setLoginDuration(String loginDuration) {
        this.loginDuration = loginDuration;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public String getDownloadDuration() {
        return downloadDuration;
    }

    public void setDownloadDuration(String downloadDuration) {
        this.downloadDuration = downloadDuration;
    }

    public String getUploadDuration() {
        return uploadDuration;
    }

    public void setUploadDuration(String uploadDuration) {
        this.uploadDuration = uploadDuration;
    }
}
