/*
 * Callbacks a hosting activity gets from the detail fragments and their helpers, covering play
 * errors, pop-up views, comment dismissal, loaded details and item changes. Each caller shown
 * first checks getActivity() instanceof DetailHost, so a host that does not implement it receives
 * nothing.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.VideoPlayerFragment;

import java.util.List;

public interface DetailHost {
    void onPlayError(VideoPlayerFragment.PlayError error);

    void showPopView(View view);
    void showMaskView(View view);
    void onCommentDismiss();

    void onDetailLoaded(ChannelListInfo info, Video video, boolean loaded);
    void onItemChanged(Object item);
    void onVideoSelected(Video video, boolean selected);

    void onPageRefresh();

    void onListLoaded(List<LiveSelection> selections);

    void onPlayListChanged(LiveProgram program, boolean reload);
}
