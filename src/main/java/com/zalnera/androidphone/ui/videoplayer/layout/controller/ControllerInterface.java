/*
 * Contract between the player and one control panel. It covers the panel's view and lifecycle,
 * showing and hiding it, and the setters through which the player pushes state into it: progress,
 * battery, lock, quality, speed, volume and danmu. In the shown code, HideTimer drives onTick with
 * the seconds left, and DefaultClickListener checks isEnabled before calling showAndRefresh.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.layout.MediaControllerBase;

/**
 * A player control panel: its view, visibility, and the player state it shows.
 */
public interface ControllerInterface {

    void onAttached();

    void onDetached();

    View getView();

    boolean isShown();

    boolean isEnabled();

    void show();

    /**
     * DefaultClickListener calls this on a tap in an area with no action of its own, and only
     * while isEnabled returns true.
     */
    void showAndRefresh();

    void hide();

    MediaControllerBase.ControllerMode getControllerMode();

    void onModeChanged(MediaControllerBase.ControllerMode mode);

    void onReset();

    /** Called about once a second by the controller's timer; may hide an idle panel. */
    void onHideTimerTick();

    /**
     * hideTimerCounting is the count HideTimer has already decremented, so a start of 3 seconds
     * gives 2, 1 and 0, one second apart.
     */
    void onTick(int hideTimerCounting);

    void onProgress(long timeOffset, long totalTime);

    void onStateChanged(boolean state);

    void onPanelHidden();

    void onBatteryChanged(int level);

    void onVolumeChange(int volume);

    void setBatteryLevel(int level, int temp);

    void setBatteryText(String text);

    void setDateText(String text);

    void setVideoSize(int width, int height);

    void setPaused(boolean paused);

    void setPlaying(boolean isLiveMode);

    void setLiveMode(boolean isLive);

    void setLocked(boolean lock);

    void setLockState(boolean locked);

    void updateLockIcon();

    void setTitle(String title);

    void setMessage(String text);

    void setNoticeText(String text);

    void showNotice(int counting, String title, String message, View.OnClickListener listener);

    void setQualityText(String text);

    void updateQuality();

    void setSpeedText(String text);

    void updateSpeed();

    void setVolume(int volume);

    void setDanmuEnabled(boolean enabled);

    void updateDanmuState(DanmuConfig config);

    void updateDownloadProgress(DownloadInfo downloadInfo);

    void setPlayListVisible(boolean visible);

    void setShowProgress(boolean showProgress);
}
