/*
 * Routes VideoPlayerFragment events back into FinanceVideoPlayActivity. It picks behaviour by the
 * activity's playType and reads its fragments, stored video, playlist and sensor listener
 * directly. On retry it replays through the path for the current type, always without autoplay.
 * Mode changes toggle between full and half play, reset the orientation and log the new mode. Most
 * other player events are ignored.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.android.data.account.EventTracker;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.orientation.DisplayMode;

class FinanceVideoPlayCallback implements VideoPlayerFragment.Callback {

    final FinanceVideoPlayActivity activity;

    FinanceVideoPlayCallback(FinanceVideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    /**
     * Type 2 needs the content fragment, type 3 replays the stored video and type 1 reloads the
     * playlist at the current video. Any other type does nothing.
     */
    public void onRetry() {
        if ((activity.playType == 2) && (activity.contentFragment != null)) {
            activity.contentFragment.playVideo(false);
        } else if (activity.playType == 3) {
            activity.onPlayListChanged(activity.video, false);
        } else if (activity.playType == 1) {
            activity.onDetailLoaded(activity.playlist, activity.currentVideo, false);
        }
    }

    /**
     * The width argument is unused; the click only opens the activity's share dialog.
     */
    public void onShareClick(int width) {
        activity.showShareDialog();
    }

    @Override
    public void onPositionChanged(long position) {
    }

    @Override
    public void onVideoChanged(Video video) {
        // Forwarded only for type 1, and only when the channel fragment exists.
        if ((activity.playType == 1) && (activity.channelFragment != null)) {
            activity.channelFragment.onVideoChanged(video);
        }
    }

    @Override
    public void onLiveChanged(LiveProgram source) {
    }

    /**
     * The mode argument is ignored; the switch follows the sensor listener's own mode. Any mode
     * other than full play becomes full play with orientation 0, and full play becomes half play
     * with orientation 1.
     */
    @Override
    public void onModeChanged(MediaControllerBase.ControllerMode mode) {
        if (activity.sensorListener.getMode() != DisplayMode.MODE_FULLPLAY) {
            activity.sensorListener.setMode(DisplayMode.MODE_FULLPLAY);
            activity.changeLayoutMode(true);
            if (activity.sensorListener != null) {
                activity.sensorListener.setOrientation(0);
            }
        } else if (activity.sensorListener.getMode() != DisplayMode.MODE_HALFPLAY) {
            activity.sensorListener.setMode(DisplayMode.MODE_HALFPLAY);
            activity.changeLayoutMode(true);
            if (activity.sensorListener != null) {
                activity.sensorListener.setOrientation(1);
            }
        }
        // Logged after the switch, so the event carries the new mode as a string.
        EventTracker.onEvent(activity.getApplicationContext(), "player_screen_switch", activity.sensorListener.getMode() + "");
    }

    @Override
    public boolean canPlayRecommend() {
        return false;
    }

    @Override
    public void onPlayerReady() {
        // In modes 2 and 3 the half/full button is disabled once the player is ready.
        if (((activity.playType == 2) || (activity.playType == 3)) && (activity.playerFragment != null) && (activity.playerFragment.getController() != null)) {
            activity.playerFragment.getController().setHalfFullBtnEnable(false);
        }
        // In mode 3 the stored video is started again with autoplay once the player is ready.
        if (activity.playType == 3) {
            activity.onPlayListChanged(activity.video, true);
        }
    }

    @Override
    public void onPlayFinished() {
    }

}
