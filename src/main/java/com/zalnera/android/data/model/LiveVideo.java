/*
 * Extends a live programme with its day sections and a channel type number for the player.
 */
package com.zalnera.android.data.model;

import java.util.List;

/**
 * A live channel as the player plays it, with its sections.
 */
public class LiveVideo extends LiveProgram {
    public List<LiveSection> sections;
    /**
     * Stays 0 until setChannelType is called.
     */
    private int channelType;

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
