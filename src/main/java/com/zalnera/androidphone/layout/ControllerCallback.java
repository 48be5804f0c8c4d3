/*
 * Adapts the player fragment to the ControllerCall interface the media controller uses. Every
 * query re-reads fragment.videoView, so each tolerates a null view and answers with 0, -1, false
 * or null then. User actions go through touched(), which stamps fragment.lastActionTime with the
 * elapsed-realtime clock that getLastActionTime hands back. Mode changes and back presses go to
 * fragment.callback when one is set and are otherwise handled by the fragment itself. Several live
 * and related-channel queries return fixed values.
 */
package com.zalnera.androidphone.layout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.ppfinance.androidphone.R;

import com.zalnera.android.data.model.ChannelDetailInfo;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoDetail;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.finance.detail.FinanceDetailUtils;
import com.zalnera.androidphone.ui.live.model.LiveEntry;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.ControllerCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The player fragment as its controller sees it: answers from the player view and carries out
 * the controller's buttons.
 */
final class ControllerCallback implements ControllerCall {

    final VideoPlayerFragment fragment;

    ControllerCallback(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Read on each call rather than cached, so the answers follow whatever view the fragment
     * currently holds.
     */
    private ChannelVideoView view() {
        return fragment.videoView;
    }

    private ChannelVideoView.PlayItem item() {
        return view() == null ? null : view().getPlayItem();
    }

    private void touched() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        fragment.lastActionTime = SystemClock.elapsedRealtime();
    }

    /**
     * A paid live program has reached its end of trial: playback stops until it is bought.
     */
    @Override
    public void onTrialEnd() {
        // Not a user action, so the last action time is left unchanged.
        if (view() != null) {
            view().pause();
        }
    }

    @Override
    public void onPlayPauseClick() {
        touched();
        ChannelVideoView view = view();
        if (view == null) {
            return;
        }
        // Three cases: playing pauses, started but paused resumes the view, and not yet started
        // asks the fragment to resume playback.
        if (view.isPlaying()) {
            view.pause();
        } else if (view.isPlayStarted()) {
            view.resume();
        } else {
            fragment.resumePlayback();
        }
    }

    @Override
    public void onModeSwitch(MediaControllerBase.ControllerMode mode) {
        touched();
        if (fragment.callback != null) {
            // A host callback decides the mode; without one the fragment switches itself.
            fragment.callback.onModeChanged(mode);
        } else {
            fragment.setControllerMode(mode);
        }
    }

    @Override
    public void onBackClick() {
        touched();
        // From full screen a back press only drops to half mode; in any other mode it finishes the
        // activity.
        if (fragment.controllerMode == MediaControllerBase.ControllerMode.FULL && fragment.callback != null) {
            fragment.callback.onModeChanged(MediaControllerBase.ControllerMode.HALF);
        } else if (fragment.controllerMode == MediaControllerBase.ControllerMode.FULL) {
            fragment.setControllerMode(MediaControllerBase.ControllerMode.HALF);
        } else {
            fragment.finishActivity();
        }
    }

    @Override
    public void onNextClick() {
        touched();
        // Ignored when there is nothing to play next.
        if (view() != null && view().hasNext()) {
            view().playNext();
        }
    }

    /** The danmu button opens the danmu input, the chat send button the full-screen chat's input, the danmu switch the danmu layer and the menus button shares; the VR buttons (no VR mode here) only keep the action time. */
    @Override
    public void onActionClick(View view) {
        touched();
        // Here view is the clicked button, not the video view returned by view().
        if (view.getId() == R.id.player_danmu_send && fragment.getActivity() != null) {
            // The danmu typed here is sent at the play position and shown on the danmu layer.
            final EditText input = new EditText(fragment.getActivity());
            input.setHint(R.string.danmu_send_hint);
            fragment.danmuDialog = new AlertDialog.Builder(fragment.getActivity()).setView(input)
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blank or whitespace-only text is not reported; non-blank text is
                            // passed on untrimmed.
                            if (input.getText().toString().trim().length() > 0) {
                                fragment.reportPlayEvent(input.getText().toString());
                            }
                        }
                    }).show();
        } else if (view.getId() == R.id.player_chat_send && fragment.chatView != null) {
            fragment.chatView.toggleInputDialog();
        } else if (view.getId() == R.id.player_menus && fragment.callback != null) {
            fragment.callback.onShareClick(view.getWidth());
        } else if (view.getId() == R.id.player_danmubtn) {
            // Danmu turned on during playback opens the layer at once; turned off, it closes as
            // leaving full screen does.
            if (fragment.controller.getDanmuConfig() == DanmuConfig.ON) {
                fragment.initDanmu();
            } else {
                // Any config other than ON turns danmu off: the enabled flag is cleared before the
                // layer is released.
                fragment.danmuEnabled = false;
                fragment.releaseDanmu();
            }
        }
    }

    @Override
    public long getLastActionTime() {
        return fragment.lastActionTime;
    }

    @Override
    public boolean getPlayerState() {
        // True once playback has started, even while paused.
        return view() != null && view().isPlayStarted();
    }

    @Override
    public int getControlState() {
        // 1 once playback has started, 0 before that or when there is no view.
        return getPlayerState() ? 1 : 0;
    }

    @Override
    public boolean isPlaying() {
        return view() != null && view().isPlaying();
    }

    @Override
    public boolean isVrMode() {
        return fragment.isVrVideo;
    }

    @Override
    public int getCurrentPosition() {
        return view() == null ? 0 : view().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return view() == null ? 0 : view().getDuration();
    }

    @Override
    public void seekTo(int position) {
        // The action time is stamped even when there is no view to seek.
        touched();
        if (view() != null) {
            view().seekTo(position);
        }
    }

    @Override
    public Object getPlayItem() {
        return item();
    }

    @Override
    public Object getCurrentItem() {
        return view() == null ? null : view().getVideo();
    }

    @Override
    public PlaySource getPlaySource() {
        ChannelVideoView.PlayItem item = item();
        if (item == null) {
            return null;
        }
        // Sources are chosen in a fixed order: download, live, URI, then channel with video. An
        // item with both a download and a live program plays as a download.
        if (item.downloadInfo != null) {
            return new PlaySource(item.downloadInfo);
        }
        if (item.liveVideo != null) {
            return new PlaySource(item.liveVideo);
        }
        if (item.uri != null) {
            return new PlaySource(item.uri);
        }
        return new PlaySource(item.channelInfo, item.video);
    }

    @Override
    public boolean isVrVideo() {
        return fragment.isVrVideo;
    }

    @Override
    public boolean isOnline() {
        ChannelVideoView.PlayItem item = item();
        // Online means none of the other sources are set, matching the last fallback of
        // getPlaySource.
        return item != null && item.liveVideo == null && item.downloadInfo == null && item.uri == null;
    }

    @Override
    public boolean isOffline() {
        return view() != null && view().isDownloadPlay();
    }

    @Override
    public boolean isLocalPlay() {
        return view() != null && view().isLocalPlay();
    }

    @Override
    public boolean isLive() {
        return view() != null && view().isLive();
    }

    @Override
    public LiveProgram getLiveProgram() {
        return view() == null ? null : view().getLiveVideo();
    }

    /** The screen lock is kept by the panel itself. */
    @Override
    public boolean isLocked() {
        // False when the fragment has no controller.
        return fragment.controller != null && fragment.controller.isLocked();
    }

    /** Live streams here cannot be rewound. */
    @Override
    public boolean isLookBack() {
        return false;
    }

    @Override
    public boolean hasLiveTime() {
        // Tied directly to isLive, so any live playback has live time.
        return isLive();
    }

    @Override
    public boolean hasProgramTime() {
        LiveProgram program = getLiveProgram();
        // Requires a positive begin and an end after it, which keeps getProgramDuration positive,
        // e.g. begin 1000 and end 4600 give 3600.
        return program != null && program.beginTime > 0 && program.endTime > program.beginTime;
    }

    @Override
    public long getProgramStartTime() {
        LiveProgram program = getLiveProgram();
        return program == null ? 0 : program.beginTime;
    }

    @Override
    public long getProgramDuration() {
        LiveProgram program = getLiveProgram();
        // Not checked here: with no valid program time this can be zero or negative.
        return program == null ? 0 : program.endTime - program.beginTime;
    }

    @Override
    public long getServerTime() {
        return FinanceDetailUtils.currentServerTime();
    }

    @Override
    public long getLiveDuration() {
        // Same value as getDuration, widened to long.
        return view() == null ? 0 : view().getDuration();
    }

    @Override
    public long getLiveDelay() {
        return 0;
    }

    /** One stream per live program: no commentator streams to switch between. */
    @Override
    public List<LiveEntry> getLiveEntries() {
        return null;
    }

    @Override
    public int getSelectedLiveIndex() {
        return -1;
    }

    @Override
    public boolean hasCommentators() {
        return false;
    }

    @Override
    public void switchLive(LiveEntry entry) {
    }

    @Override
    public ChannelListInfo getChannelListInfo() {
        ChannelInfo channelInfo = getChannelInfo();
        // Only channel info that is a ChannelListInfo is returned; other channel types give null.
        return channelInfo instanceof ChannelListInfo ? (ChannelListInfo) channelInfo : null;
    }

    @Override
    public VideoDetail getVideoDetail() {
        return null;
    }

    @Override
    public boolean isRelatedChannel() {
        return false;
    }

    @Override
    public List<ChannelInfo> getRelatedChannels() {
        return null;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return view() == null ? null : view().getChannelInfo();
    }

    @Override
    public Video getVideo() {
        return view() == null ? null : view().getVideo();
    }

    @Override
    public List<Video> getVideoList() {
        ChannelInfo channelInfo = getChannelInfo();
        // Videos come only from a ChannelDetailInfo; other channel info gives null.
        return channelInfo instanceof ChannelDetailInfo ? ((ChannelDetailInfo) channelInfo).getVideos() : null;
    }

    @Override
    public long getCurrentVid() {
        Video video = getVideo();
        // -1 stands for no current video.
        return video == null ? -1 : video.getVid();
    }

    @Override
    public List<DownloadInfo> getDownloadList() {
        ChannelVideoView.PlayItem item = item();
        if (item == null || item.downloadInfo == null) {
            return null;
        }
        // A new single-element list with the item's download.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        list.add(item.downloadInfo);
        return list;
    }

    @Override
    public ChannelVideoView.LocalPlayItem getLocalPlayItem() {
        return view() == null ? null : view().getLocalPlayItem();
    }

    @Override
    public boolean hasNext() {
        return view() != null && view().hasNext();
    }

    @Override
    public boolean hasNoPlayData() {
        return item() == null;
    }

    @Override
    public int getOptionVisibility(MediaControllerBase.ControllerMode mode) {
        // Options show only in full mode and never in audio mode.
        return mode == MediaControllerBase.ControllerMode.FULL && !fragment.audioMode ? View.VISIBLE : View.GONE;
    }

    @Override
    public void play(Video video) {
        touched();
        if (view() != null) {
            // Does nothing without a view, though the action time is still stamped.
            view().playVideo(video);
        }
    }

    @Override
    public void play(DownloadInfo info) {
        touched();
        // Goes through the fragment with its viewFrom and does not require a video view.
        fragment.playDownload(info, fragment.viewFrom);
    }

    @Override
    public void play(Uri uri) {
        touched();
        if (view() != null && uri != null) {
            // viewFrom is passed on in its string form.
            view().playUri(uri, String.valueOf(fragment.viewFrom));
        }
    }
}
