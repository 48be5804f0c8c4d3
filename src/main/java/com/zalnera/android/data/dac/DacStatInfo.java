/*
 * Pairs an event type and flag with the shared device values and renders them as one query-style
 * string. A null type or flag prints as "null".
 */
package com.zalnera.android.data.dac;

/**
 * A general statistics event (type "5": back from a long stay in the background).
 */
public class DacStatInfo {

    public final DeviceInfo deviceInfo;
    public String type;
    public String flag;

    public DacStatInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        return "type=" + type + "&flag=" + flag + "&" + deviceInfo;
    }
}
