/*
 * Adds to a playlist video the uploader name and a per-video play state that lists use to mark it
 * as played or selected.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * A playlist video of a channel, with who uploaded it and whether it was played or is selected.
 */
public class ChannelVideo extends VodVideo {
    /** Name of the anchor who uploaded the video. */
    public String uploader;
    /**
     * Final and created with the video, so it is never null; both flags start false and change
     * only through its setters, and every holder of the video sees the change.
     */
    private final PlayState playState = new PlayState();

    public PlayState getPlayState() {
        return playState;
    }

    public static class PlayState implements Serializable {
        private boolean played;
        private boolean selected;

        public boolean isPlayed() {
            return played;
        }

        public void setPlayed(boolean played) {
            this.played = played;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
