/*
 * Base implementation of the player controller contract that keeps the shared show, lock, pause
 * and drag flags and leaves most callbacks as empty hooks for subclasses. The constructor creates
 * a HideTimer and calls createContentView, whose result becomes rootView for getView and
 * findViewByIdOf. show, showAndRefresh and hide flip isShowing and call the showControls and
 * hideControls hooks, and showing also runs updateControllerView, which calls the refresh hooks in
 * a fixed order. Progress enters through onProgress and updateTimeText, which picks a live or
 * on-demand format and hands text to setTimeText, while onHideTimerTick hides the panel after
 * inactivity.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoDetail;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareContentFactory;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.share.ShareHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ControllerBase implements ControllerInterface {
	protected boolean enabled = true;
	protected boolean isLocked;
	protected boolean isPaused;
	/**
	 * Starts true, so show() does nothing until hide() has run once; showAndRefresh bypasses this
	 * check.
	 */
	protected boolean isShowing = true;

	protected HideTimer hideTimer;
	protected PlayerControl playerControl;
	protected PlayerData playerData;
	protected Context context;
	protected View rootView;

	/**
	 * While true, onProgress ignores reported progress and updateTimeText skips onTimeUpdate.
	 */
	protected boolean isDragging;

	public ControllerBase(PlayerControl playerControl, PlayerData playerData, Context context) {
		this.playerControl = playerControl;
		this.playerData = playerData;
		this.context = context;
		hideTimer = new HideTimer(playerData, context);
		// Overrides of createContentView run here, before the subclass's own field initializers
		// and constructor body, so they must not depend on subclass fields.
		rootView = createContentView(LayoutInflater.from(context), null);

	}

	@Override
	public void onAttached() {
		// do nothing.
	}
	@Override
    public void onDetached() {
        // do nothing.

    }

	public void onStart() {
		// do nothing.
	}

	public void onStop() {
		// do nothing.
	}

	@Override
	public View getView() {
		return rootView;
	}

	protected int hiddenVisibility = View.GONE;

	@Override
	public boolean isShown() {
		return isShowing;
	}

	protected boolean showProgress = true;

	/**
	 * Example: 75 gives the high icon, 45 the mid icon, 0 the none icon, and 10 or any negative
	 * value the low icon; 30 and 60 fall into the higher band.
	 */
	protected int getVolumeIconRes(int volume) {
		int imgRes;
		if (volume >= 60) {
			imgRes = R.drawable.volume_high;
		} else if (volume >= 30) {
			imgRes = R.drawable.volume_mid;
		} else if (volume == 0) {
			imgRes = R.drawable.volume_none;
		} else if (volume < 30) {
			imgRes = R.drawable.volume_low;
		} else {
			imgRes = R.drawable.volume_low;
		}
		return imgRes;
	}

	/**
	 * These listeners receive this instance during field initialization, which Java runs before
	 * the constructor body, so they already exist when createContentView is called.
	 */
	protected View.OnClickListener defaultClickListener = new DefaultClickListener(this);

	protected final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

	public View.OnClickListener clickListener = new ControllerClickListener(this);

	protected ImageView unicomIcon;

	/**
	 * Create the content view for controller and assign to ControllerBase
	 */
	protected View createContentView(LayoutInflater inflater, ViewGroup group) {
		// The default returns an empty View, so rootView is non-null unless a subclass returns
		// null.
		return new View(inflater.getContext());
	}

	protected void onInit() {
	};

    @Override
    public void setBatteryLevel(int level, int temp) {
    }

    @Override
	public void showNotice(int counting, String title, String message, View.OnClickListener listener) {
		// do nothing
	}

	protected void onTimeUpdate(long timeOffset, long totalTime) {
	};
	/**
	 * 根据调度信息更新播放时间
	 *
	 * @param force
	 *            :true 表示未拖动时回调 onTimeUpdate
	 */
	protected void updateTimeText(long timeOffset, long totalTime, boolean force) {
		// Without player data nothing is shown and onTimeUpdate is not called.
		if (playerData == null) {
			return;
		}

		// Both values zero clears both labels; onTimeUpdate still runs for forced calls when not
		// dragging.
		if (timeOffset == 0 && totalTime == 0) { // 设置时间为空
			if (force && !isDragging) {
				onTimeUpdate(timeOffset, totalTime);
			}
			setTimeText("", "");
			return;
		}

		// A live stream with neither look-back nor live time leaves the labels unchanged but still
		// reaches the onTimeUpdate call below.
		if (playerData.isLive()) { // 直播流
			if (playerData.isLookBack()) { // 用户可回看的直播
				// Look-back: the left label is the program start and the right is start plus the
				// played offset, both as wall-clock times in milliseconds.
				long start = playerData.getLiveProgram().startTime;
				long end = start + timeOffset;
				Calendar calendar = null;
				String startTime = "";
				String endTime = "";
				calendar = GregorianCalendar.getInstance();
				calendar.setTimeInMillis(start);
				startTime = String.format("", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
						calendar.get(Calendar.SECOND));

				calendar.setTimeInMillis(end);
				endTime = String.format("", calendar
						.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
				endTime = (totalTime == timeOffset ? "" : "") + endTime;

				// Marks the time text as live only when the live delay is zero.
				setTimeTextLive(playerData.getLiveDelay() == 0);

				setTimeText(startTime, endTime);

			} else if (playerData.hasLiveTime()) {
				// With known program times the labels show program start and start plus duration,
				// ignoring timeOffset and totalTime.
				if (playerData.hasProgramTime()) {
					long st = playerData.getProgramStartTime();

					long end = (st + playerData.getProgramDuration());

					String startTime = "";
					String endTime = "";

					Calendar calendar = null;

					calendar = GregorianCalendar.getInstance();
					calendar.setTimeInMillis(st);
					startTime = String.format("", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
							calendar.get(Calendar.SECOND));// 文字格式

					calendar.setTimeInMillis(end);
					endTime = String.format("", calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE),
							calendar.get(Calendar.SECOND));// 文字格式

					setTimeText(startTime, endTime);
				} else {
					// Otherwise the window ends at server time: with totalTime 600000 and
					// timeOffset 450000 the right label is server time minus 150000 ms, and the
					// left is server time minus the live duration.
					long currentTime = playerData.getServerTime() - (totalTime - timeOffset);
					long st = playerData.getServerTime() - playerData.getLiveDuration();

					String startTime = "";
					String endTime = "";
					Calendar calendar = null;
					calendar = GregorianCalendar.getInstance();
					calendar.setTimeInMillis(st);
					startTime = String.format("", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
							calendar.get(Calendar.SECOND));// 文字格式
					calendar.setTimeInMillis(currentTime);
					endTime = String.format("", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
							calendar.get(Calendar.SECOND));// 文字格式

					setTimeText(startTime, endTime);
				}

			}
		} else {
			String startTime = TimeUtil.stringForHMS((int) timeOffset);
			String endTime = TimeUtil.stringForHMS((int) totalTime);
			setTimeText(startTime, endTime);
		}

		// Reached by every branch except the both-zero case, which returns early after its own
		// call.
		if (force && !isDragging) {
			onTimeUpdate(timeOffset, totalTime);
		}
	}

	@Override
	public void updateDownloadProgress(DownloadInfo downloadInfo) {
	}

	/**
	 * Last config passed to updateDanmuState; null until that is called.
	 */
	protected DanmuConfig listener;

	@Override
    public void updateDanmuState(DanmuConfig config) {
        listener = config;
    }

	@Override
    public void onModeChanged(MediaControllerBase.ControllerMode mode) {
        // A mode change stops any pending auto-hide countdown and clears the speed label by
        // passing null.
        hideTimer.cancel();
        setSpeedText(null);
    }

    @Override
    public void setDateText(String text) {
    }

	public void setTimeText(String startTime, String endTime) {

	}

	protected void showDanmuTip(boolean enabled) {

	}

	/**
	 * Call to release the objects hold.
	 */
	protected void onRelease() {

	}

	@Override
	public void onReset() {
		// do nothing.
	}

	@Override
	public void onBatteryChanged(int level) {
		// do nothing.
	}

	@Override
	public void setVideoSize(int width, int height) {
		// do nothing.
	}

	@Override
	public void onProgress(long timeOffset, long totalTime) {
		// Progress is dropped while dragging; otherwise it is formatted and forwarded to
		// onTimeUpdate.
		if (!isDragging) {
			updateTimeText(timeOffset, totalTime, true);
		}
	}

	@Override
	public void setBatteryText(String text) {

	}

	@Override
	public void setPaused(boolean paused) {
		isPaused = paused;
		// Pause changes also refresh the unicomIcon visibility.
		updateUnicomIcon();
	}

	/**
	 * 更新时间显示
	 */
	protected void updateClock() {

	}

	@Override
	public void onTick(int hideTimerCounting) {
		// do nothing
	}

	/**
	 * 设置播放清晰度
	 */
	@Override
	public void setQualityText(String text) {
		// do nothing
	}

	@Override
    public void setDanmuEnabled(boolean enabled) {
        // do nothing
    }

    @Override
	public void updateSpeed() {

	}

	/**
	 * 音量控制变化时回调
	 *
	 * @param volume
	 */
	@Override
	public void onVolumeChange(int volume) {
		// do nothing.
	}

	@Override
	public void setVolume(int volume) {
		// do nothing.
	}

	@Override
	public void setTitle(String title) {
		// do nothing.
	}

	@Override
	public void setSpeedText(String text) {
		// do nothing.
	}

	@Override
	public void setLiveMode(boolean isLive) {
		// do noting.
	}

	@Override
	public void updateQuality() {
		// do nothing.
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	protected View findViewByIdOf(int resId) {
		// Returns null when there is no root view instead of throwing.
		if (rootView == null) {
			return null;
		} else {
			return rootView.findViewById(resId);
		}
	}

	protected void hideControls() {
		// do nothing.
	}
	@Override
    public void setNoticeText(String text) {
    }

    @Override
	public void setLockState(boolean locked) {
		// do nothing.
	}

	protected void showControls() {

	}

	@Override
    public void setMessage(String text) {
    }

    @Override
	public void setPlaying(boolean isLiveMode) {
		// do nothing.
	}

	public void refreshProgress() {
		// do nothing.
	}

	protected void setTimeTextLive(boolean timeTextLive) {

	}

	@Override
	public void updateLockIcon() {
		// do nothing.
	}

	@Override
	public void setLocked(boolean lock) {
        isLocked = lock;
    }

	@Override
	public void onPanelHidden() {
		// do nothing.
	}

	@Override
	public void onStateChanged(boolean state) {
		// do nothing.
	}

	protected void showPlayList() {

	}

	@Override
	public void setPlayListVisible(boolean visible) {
		// do nothing.
	}

	protected void registerSwitchListener() {
		// do nothing.
	}

	@Override
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	ShareCallback shareListener = new ShareListener(this);

	protected Context getContext() {
		return context;
	}

	protected Resources getResourcesOf() {
		return context.getResources();
	}

	/**
	 * 刷新分享内容后，可开启分享
	 *
	 * @param platform
	 */
	private void share(int platform) {
		if (playerData != null) {
			Context context = getContext();
			ChannelListInfo channelListInfo = playerData.getChannelListInfo();
			LiveProgram liveProgram = playerData.getLiveProgram();
			VideoDetail videoDetail = playerData.getVideoDetail();
			Video video = playerData.getVideo();
			ShareData shareData = null;
			if (liveProgram != null) {
				if (channelListInfo != null && channelListInfo.shareInfo != null) {
					liveProgram.setShareSlogan(channelListInfo.shareInfo.slogan);
				}
				shareData = ShareContentFactory.createFromAlbum(liveProgram);
			} else if (videoDetail != null) {
				if (TextUtils.isEmpty(videoDetail.share_slogan) && channelListInfo != null
						&& channelListInfo.shareInfo != null) {
					videoDetail.share_slogan = channelListInfo.shareInfo.slogan;
				}
				shareData = ShareContentFactory.createFromVideo(channelListInfo, video);
			}
			ShareHelper.launchShare(context, platform, shareData, shareListener);
		}
	}

	@Override
	public MediaControllerBase.ControllerMode getControllerMode() {
		return MediaControllerBase.ControllerMode.NONE;
	}

	/**
	 * 更新控制面板各模块视图显示的内容
	 */
	public final void updateControllerView() {
        // The hooks run in this fixed order and are empty here, so subclasses fill in the ones
        // they display; updateUnicomIcon runs last and cannot be overridden.
        LogUtils.info("updateControllerView");
		// 更新锁定按钮
		updateLockIcon();

		// 更新时间
		updateClock();

		// 更新清晰度
		updateQuality();

		// 缓冲
		refreshProgress();

		// 增加倍数
		updateSpeed();

		updateUnicomIcon();

	}

	/**
	 * 显示联通图标
	 */
	private void updateUnicomIcon() {
        LogUtils.info("updateUnicomIcon");
		if (playerData == null) {
			return;
		}
		// The icon shows only for a non-local play item on a mobile network; every other case,
		// including no play item, hides it, and nothing happens while unicomIcon is null.
		if (playerData.getPlayItem() != null && !playerData.isLocalPlay()) {
			if (unicomIcon != null) {
				if (NetworkUtils.isMobileNetwork(getContext())) {
					unicomIcon.setImageResource(R.drawable.player_3g);
					unicomIcon.setVisibility(View.VISIBLE);
				} else {
					unicomIcon.setVisibility(View.GONE);
				}
			}
		} else {
			if (unicomIcon != null)
				unicomIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示超过 4 秒且计时器未运行、正在播放时自动隐藏控制面板
	 */
	@Override
	public void onHideTimerTick() {
		updateClock();// 更新系统时间状态
		// Example: last action at elapsed time 10000 and now 14500 gives 4500, over 4000, so the
		// panel hides if the hide timer is idle, the panel is shown and playback is running. The
		// comparison needs getLastActionTime to be on the same elapsedRealtime clock.
		if ((SystemClock.elapsedRealtime() - getElapsedTime()) > 4000 && !hideTimer.isRunning() && isShown()
				&& (playerData != null && playerData.isPlaying())) {
			hide();
		}
	}

	/**
	 * Time of the last user action as reported by playerControl, used only by onHideTimerTick.
	 */
	private long getElapsedTime() {
		return playerControl.getLastActionTime();
	}

	protected boolean getPlayerState() {
		return playerControl.getPlayerState();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	protected int isPlayerReady() {
		return playerControl.getControlState();
	}

	protected boolean isPlayerPlaying() {
		return playerControl.isPlaying();
	}

	/**
	 * 未显示时显示控制面板并刷新
	 */
	@Override
	public final void show() {
		// Only acts when hidden, so repeated calls don't re-run the refresh hooks.
		if (!isShown()) {
            LogUtils.info("controll view show()");
			isShowing = true;
			showControls();
			updateControllerView();
		}
	}

	@Override
	public void showAndRefresh() {
        LogUtils.info("controll showAndRefresh()");
		// Unlike show(), always re-runs showControls and the full refresh even when already shown.
		isShowing = true;
		showControls();
		updateControllerView();
	}

	@Override
	public final void hide() {
        LogUtils.info("controll view hide()");
		// hideControls runs only on a shown-to-hidden change, but the icon is hidden and the timer
		// checked on every call.
		if (isShown()) {
			isShowing = false;
			hideControls();// 隐藏 整个控制面板
		}
		if (unicomIcon != null) {
			unicomIcon.setVisibility(View.GONE);
		}
		// The hide timer is cancelled only when getControlState returns a nonzero value; with 0 it
		// is left running.
		if (isPlayerReady() != 0) {

			hideTimer.cancel();
		}

	}

}
