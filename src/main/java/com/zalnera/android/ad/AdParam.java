// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad;

import java.io.Serializable;

/**
 * Parameters of an ad request.
 */
public class AdParam implements Serializable {

    /**
     * Declared explicitly so the stream identifier does not depend on a value computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    public String adType;
    public String channelId;
    public String videoId;
    public String sessionId;
    public long fileSize;
    /**
     * platform, fileName and adId are not set by the constructor and stay 0 or null until assigned
     * directly.
     */
    public int platform;
    public String fileName;
    public String adId;
    /**
     * Unlike the other fields, it is reached only through the getter and setter below.
     */
    private String positionId;

    public AdParam(String adType, String channelId, String videoId, String sessionId, long fileSize) {
        this.adType = adType;
        this.channelId = channelId;
        this.videoId = videoId;
        this.sessionId = sessionId;
        this.fileSize = fileSize;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
