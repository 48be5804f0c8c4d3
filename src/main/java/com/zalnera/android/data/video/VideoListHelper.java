/*
 * Turns a channel's Video entries into ChannelVideo rows for the episode list, copying the display
 * and play fields one to one. It asks RecentStore for the watch history and marks only the video
 * last watched in this channel as played, so at most one row has that flag.
 */
package com.zalnera.android.data.video;

import android.content.Context;

import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.ChannelVideo;
import com.zalnera.android.data.model.RecentItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.recent.RecentStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the episode list of a channel for the detail page.
 */
public class VideoListHelper {

    private VideoListHelper() {
    }

    /**
     * The channel's videos as ChannelVideos; the one last watched (from the watch history) is
     * marked played. reverse gives the newest first.
     */
    public static ArrayList<ChannelVideo> getVideoList(Context context, ChannelListInfo info, boolean reverse) {
        ArrayList<ChannelVideo> list = new ArrayList<ChannelVideo>();
        if (info == null || info.getVideoList() == null) {
            return list;
        }
        // -1 stays when no history entry belongs to this channel, and then no row is marked
        // played.
        long watchedVid = -1;
        // Only the first matching entry in the order RecentStore returns is used; later entries
        // for the same channel are ignored.
        for (RecentItem recent : new RecentStore(context).getAll()) {
            if (recent.getChannel() != null && recent.getChannel().getVid() == info.getVid() && recent.getVideo() != null) {
                watchedVid = recent.getVideo().getVid();
                break;
            }
        }
        for (Video v : info.getVideoList()) {
            // Null entries are skipped, so the result can be shorter than the source list.
            if (v == null) {
                continue;
            }
            ChannelVideo cv = new ChannelVideo();
            cv.setVid(v.getVid());
            cv.setTitle(v.getTitle());
            cv.setImageUrl(v.getImageUrl());
            cv.setSlotUrl(v.getSlotUrl());
            cv.setPlayCode(v.getPlayCode());
            cv.setVirtual(v.isVirtual());
            cv.forceTitle = v.forceTitle;
            cv.uploader = String.valueOf(v.getVid());
            // Compares by vid; for example, if watchedVid is 1234, only the row with vid 1234 is
            // marked played.
            cv.getPlayState().setPlayed(v.getVid() == watchedVid);
            list.add(cv);
        }
        // Reversal happens after marking, so the played flag stays on the same video and only the
        // order changes.
        if (reverse) {
            Collections.reverse(list);
        }
        return list;
    }
}
