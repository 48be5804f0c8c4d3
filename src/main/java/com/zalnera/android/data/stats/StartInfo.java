/*
 * Represents one app start as query-style text: toString joins the fields into key=value pairs and
 * appends the device info's own text.
 */
package com.zalnera.android.data.stats;

import com.zalnera.android.data.dac.DeviceInfo;

/**
 * Statistics record of one app start.
 */
public class StartInfo {

    /**
     * Final and set once in the constructor; toString prints it as the last part.
     */
    public final DeviceInfo deviceInfo;
    public int abTest;
    public String playerSetting;
    public String pushArrived = "0";
    public String pushId;
    public String wifiAutoplay;
    public String mobileAutoplay;
    public String cpuAbi;
    public String resolution;

    public StartInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        // Fields that were never set appear as the text "null", e.g. "&pushid=null". Values are
        // not URL-encoded, and pushArrived reads "0" unless changed.
        return "ab=" + abTest + "&player=" + playerSetting + "&push=" + pushArrived + "&pushid=" + pushId
                + "&wifiauto=" + wifiAutoplay + "&mobileauto=" + mobileAutoplay + "&abi=" + cpuAbi
                + "&res=" + resolution + "&" + deviceInfo;
    }
}
