/*
 * Read side of the player for control panels. It reports what kind of source is playing (online,
 * offline, local file, live or look-back), live and program timing, channel, video and download
 * lists, and related channels. It also offers the calls that switch playback to another live
 * entry, video, download or local file. Panels query it to decide what to show, and call the play
 * and switch methods when the user picks an item.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.net.Uri;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoDetail;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.layout.ChannelVideoView.LocalPlayItem;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.ui.live.model.LiveEntry;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;

import java.util.List;

/**
 * What is playing, as a control panel sees it, and the switches it can ask for. Times are in
 * milliseconds.
 */
public interface PlayerData {

    /** The player's current item (of ChannelVideoView), or null before playing. */
    Object getPlayItem();

    /** The item the panel describes, for statistics. */
    Object getCurrentItem();

    PlaySource getPlaySource();

    boolean isPlaying();

    boolean isLocked();

    boolean isVrVideo();

    /** Online on-demand video. */
    boolean isOnline();

    /** A downloaded video. */
    boolean isOffline();

    /** A file from the device (not a download). */
    boolean isLocalPlay();

    boolean isLive();

    /** A live stream the user may rewind. */
    boolean isLookBack();

    boolean hasLiveTime();

    boolean hasProgramTime();

    long getProgramStartTime();

    long getProgramDuration();

    long getServerTime();

    long getLiveDuration();

    /** How far behind the live edge the stream plays; 0 is live. */
    long getLiveDelay();

    LiveProgram getLiveProgram();

    List<LiveEntry> getLiveEntries();

    int getSelectedLiveIndex();

    boolean hasCommentators();

    /**
     * Switches the live stream to one of the entries returned by getLiveEntries.
     */
    void switchLive(LiveEntry entry);

    ChannelListInfo getChannelListInfo();

    ChannelInfo getChannelInfo();

    VideoDetail getVideoDetail();

    Video getVideo();

    List<Video> getVideoList();

    long getCurrentVid();

    boolean isRelatedChannel();

    List<ChannelInfo> getRelatedChannels();

    List<DownloadInfo> getDownloadList();

    LocalPlayItem getLocalPlayItem();

    boolean hasNext();

    /** True when an offline source has nothing to list. */
    boolean hasNoPlayData();

    /** Visibility (View.VISIBLE/GONE) of the option buttons in the given mode. */
    int getOptionVisibility(MediaControllerBase.ControllerMode mode);

    /**
     * The three play overloads match the three on-demand source kinds: an online Video, a
     * downloaded DownloadInfo, and a local Uri such as the one a ListItemTag row carries.
     */
    void play(Video video);

    void play(DownloadInfo info);

    void play(Uri uri);
}
