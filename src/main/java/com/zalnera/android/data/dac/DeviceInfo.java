/*
 * Collects the device and user values that each statistics record appends, and toString joins them
 * into one '&'-separated key=value string. Some values sit behind getters and setters while others
 * are public fields. The statistics classes each embed one instance and end their own strings with
 * it.
 */
package com.zalnera.android.data.dac;

/**
 * Device and user values shared by all statistics records.
 */
public class DeviceInfo {

    private int platform;
    private int appType;
    private int terminalType;
    private String uuid;
    private String channel;
    private String version;
    private String deviceModel;
    private int sdkInt;

    public String uuidMac;
    public String osVersion;
    public String accountId;
    public String username;
    public String level;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    @Override
    public String toString() {
        // Example: platform 1 and appType 2 start the string with "plt=1&apptype=2". A null field
        // appears as "null". uuidMac and accountId are held but are not part of this string.
        return "plt=" + platform + "&apptype=" + appType + "&terminal=" + terminalType + "&uuid=" + uuid
                + "&channel=" + channel + "&ver=" + version + "&model=" + deviceModel + "&sdk=" + sdkInt
                + "&os=" + osVersion + "&username=" + username + "&level=" + level;
    }
}
