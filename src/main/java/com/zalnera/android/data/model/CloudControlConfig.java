/*
 * Holds the start-up switches sent by the server. parse builds a fresh object from a JSON object,
 * so each field starts at its default and is replaced only by a value the JSON carries. Setters
 * let the rest of the app change a value afterwards, and no state is shared, so two parses give
 * independent configs.
 */
package com.zalnera.android.data.model;

import org.json.JSONObject;

/**
 * Switches sent by the server at start-up. Defaults are the values used when no config came:
 * way 12, push through Getui on, default push 1, soft show, 360 update and sdmobile off.
 */
public class CloudControlConfig {
    private int way = 12;
    private boolean softShow;
    private boolean pushGetui = true;
    private int pushDefault = 1;
    private String blackChannels = "";
    private String mode = "";
    private boolean update360;
    private int sdmobileShow;

    /**
     * Reads the keys "way", "softShow", "pushGetui", "pushDefault", "blackChannels", "mode",
     * "update360" and "sdmobileShow"; a missing key keeps its default. Null for a null object.
     */
    public static CloudControlConfig parse(JSONObject json) {
        // A null object gives null rather than an all-default config, so callers must check the
        // result before use.
        if (json == null) {
            return null;
        }
        CloudControlConfig config = new CloudControlConfig();
        // The opt readers fall back to the current default when a key is missing or its value
        // cannot be converted: {"way": 5} gives way 5 and leaves pushGetui true and pushDefault 1,
        // while {"way": "x"} keeps way at 12.
        config.way = json.optInt("way", config.way);
        // optBoolean also accepts the strings "true" and "false"; any other value keeps the
        // default.
        config.softShow = json.optBoolean("softShow", config.softShow);
        config.pushGetui = json.optBoolean("pushGetui", config.pushGetui);
        config.pushDefault = json.optInt("pushDefault", config.pushDefault);
        // The default here is an empty string, not null, so an absent key still leaves a value
        // that string checks such as contains can use without a null guard.
        config.blackChannels = json.optString("blackChannels", config.blackChannels);
        config.mode = json.optString("mode", config.mode);
        config.update360 = json.optBoolean("update360", config.update360);
        config.sdmobileShow = json.optInt("sdmobileShow", config.sdmobileShow);
        return config;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public boolean isSoftShow() {
        return softShow;
    }

    public void setSoftShow(boolean softShow) {
        this.softShow = softShow;
    }

    public boolean isPushGetui() {
        return pushGetui;
    }

    public void setPushGetui(boolean pushGetui) {
        this.pushGetui = pushGetui;
    }

    public int getPushDefault() {
        return pushDefault;
    }

    public void setPushDefault(int pushDefault) {
        this.pushDefault = pushDefault;
    }

    /**
     * Comma-separated release channels for which features are switched off.
     */
    public String getBlackChannels() {
        return blackChannels;
    }

    public void setBlackChannels(String blackChannels) {
        this.blackChannels = blackChannels;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isUpdate360() {
        return update360;
    }

    public void setUpdate360(boolean update360) {
        this.update360 = update360;
    }

    public int getSdmobileShow() {
        return sdmobileShow;
    }

    public void setSdmobileShow(int sdmobileShow) {
        this.sdmobileShow = sdmobileShow;
    }
}
