/*
 * Carries the usage record sent at exit. Setters fill the type, the usage time, the IMSI, the
 * accuracy and the location. toString writes only type and usage, followed by the device values,
 * so the accuracy is left out as well.
 */
package com.zalnera.android.data.dac;

/**
 * Usage statistics sent when the app exits.
 */
public class UserStats {

    /**
     * The device values are fixed at construction and printed after the record's own keys.
     */
    public final DeviceInfo deviceInfo;
    private int type;
    private long usageSeconds;
    private String imsi;
    private float accuracy;
    private double longitude;
    private double latitude;

    public UserStats(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsageSeconds(long usageSeconds) {
        this.usageSeconds = usageSeconds;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        // the IMSI and the location stay out of the log
        return "type=" + type + "&usage=" + usageSeconds + "&" + deviceInfo;
    }
}
