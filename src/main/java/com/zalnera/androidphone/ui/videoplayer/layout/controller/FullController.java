/*
 * Runs the full-screen player controller. The constructor looks up the widgets in the full_control
 * layout and wires their clicks, either to the inherited click listener or to live-entry panels.
 * Visibility overrides then adapt those widgets to live, offline, online or VR playback.
 * showControls and hideControls animate the bars and float views, and the end of the show
 * animation can open a one-time danmu tip whose shown-once flag is kept in shared preferences.
 * Playlist picks go from playListPanel back into playerData, which performs the switch. Inherited
 * state such as danmuState, liveSwitchEnabled and itemClickEnabled gates much of this.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PreferencesUtils;
import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.layout.ChannelVideoView.LocalPlayItem;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.ui.live.model.LiveEntry;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.layout.PercentTextView;
import com.zalnera.androidphone.ui.videoplayer.logic.ControllerShowHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FullController extends BaseMediaController {
	private ImageView changeAngleButton;// 切换主播机位
	private ImageView lockButton;// 锁屏按钮
	private View commentatorView;// 主播视角
	private View danmuSendView;// 弹幕发送按钮
	private ImageView chatButton;
    private View chatSendView;// 聊天发送按钮
	private TextView qualityText;// 清晰度
	private TextView dateText,  // 时间
			batteryText;// 电量
	private ImageView batteryImage;
	private TextView channelSelectText;
	/**
	 * Created lazily the first time the danmu tip is shown and reused afterwards;
	 * DanmuTipDismisser and non-ON danmu states close it.
	 */
	PopupWindow danmuTipWindow;
    private View danmuTipView;
    private View nextButton;//下一集
    private PercentTextView downloadingText;//下载

    private View menusView;

    ImageView danmuButton;//弹幕开关按钮

    private ImageView doubleScreenButton = null;
    private ImageView gyroButton = null;

    /**
     * 需要显示的Popupwindow
     */
    private PopupWindow vrTipWindow;

    /**
     * 位置
     */
    private int[] anchorLocation = new int[2];

	public FullController(PlayerControl playerControl, PlayerData playerData, Context context) {
		super(playerControl, playerData, context);
		channelSelectText = (TextView) findView(R.id.player_select);
		channelSelectText.setOnClickListener(clickListener);
		nextButton = findView(R.id.player_next);
		nextButton.setOnClickListener(clickListener);
		qualityText = (TextView) findView(R.id.player_quality);
		qualityText.setOnClickListener(clickListener);
		menusView = findView(R.id.player_menus);
		danmuButton = (ImageView) findView(R.id.player_danmubtn);
        chatButton = (ImageView) findView(R.id.player_chatbtn);
		chatButton.setOnClickListener(clickListener);
		danmuButton.setOnClickListener(clickListener);
		danmuSendView = findView(R.id.player_danmu_send);
        chatSendView = findView(R.id.player_chat_send);
        chatSendView.setOnClickListener(clickListener);
		danmuSendView.setOnClickListener(clickListener);
		downloadingText = (PercentTextView) findView(R.id.player_downloading);
		menusView.setOnClickListener(clickListener);
		// Must run after danmuButton and danmuSendView are looked up, because updateDanmuState
		// changes both of them.
		updateDanmuState(danmuState);
		dateText = (TextView) findView(R.id.text_date);
		batteryText = (TextView) findView(R.id.text_battery);
		batteryImage = (ImageView) findView(R.id.image_battery);
		changeAngleButton = (ImageView) findView(R.id.player_change_angle);
		lockButton = (ImageView) findView(R.id.player_lockbtn);
		lockButton.setOnClickListener(clickListener);

		// Live playback swaps the danmu controls for the chat controls and shows the angle switch.
		// refreshSelectVisibility and showControls can later change these choices.
		if (playerData.isLive()) {
			danmuButton.setVisibility(View.GONE);
			danmuSendView.setVisibility(View.GONE);
			chatButton.setVisibility(View.VISIBLE);
            chatSendView.setVisibility(View.VISIBLE);
			changeAngleButton.setVisibility(View.VISIBLE);
		} else {
			danmuButton.setVisibility(View.VISIBLE);
			danmuSendView.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.GONE);
            chatSendView.setVisibility(View.GONE);
			changeAngleButton.setVisibility(View.GONE);
		}
		commentatorView = findView(R.id.player_commentator);
		changeAngleButton.setOnClickListener(new ShowListClickListener());
		commentatorView.setOnClickListener(new ShowSecondListClickListener());

        doubleScreenButton = (ImageView) findView(R.id.vr_player_double_screen);
        doubleScreenButton.setOnClickListener(clickListener);
        // Selected states mirror the persisted VR settings, so the buttons open matching what the
        // player will use.
        doubleScreenButton.setSelected(PlaySettings.isDoubleScreen(context));

        gyroButton = (ImageView) findView(R.id.vr_player_gyro);
        gyroButton.setOnClickListener(clickListener);
        gyroButton.setSelected(PlaySettings.isGyroEnabled(context));

	}

	/**
	 * Opens the live-entry list with the current program's id so the panel can mark it. Nothing
	 * happens when there is no program or no entry list.
	 */
	private class ShowListClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (null != playerData.getLiveProgram()) {
				List<LiveEntry> list = playerData.getLiveEntries();
				if (null != list) {
					hideController();
                    long id = playerData.getLiveProgram().getId();
                    playListPanel.showLiveEntries(new SelectItemClickListener(), list, id);
				}
			}
		}
	}


	private class SelectItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Clicks are ignored while itemClickEnabled is false. The clicked view's tag must be a
            // LiveEntry, so a panel row tagged with anything else would fail the cast.
            if (itemClickEnabled) {
                LiveEntry entry = (LiveEntry) v.getTag();
                playerData.switchLive(entry);
            }

        }
    }

	private class ShowSecondListClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same flow as ShowListClickListener, bound to the commentator view, with its own item
			// listener.
			if (null != playerData.getLiveProgram()) {
				List<LiveEntry> list = playerData.getLiveEntries();
				if (null != list) {
					hideController();
					long id = playerData.getLiveProgram().getId();
					playListPanel.showLiveEntries(new SelectSecondItemClickListener(), list, id);
				}
			}
		}
	}
	private class SelectSecondItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (itemClickEnabled) {
				LiveEntry entry = (LiveEntry) v.getTag();
				playerData.switchLive(entry);
			}
		}
	}

	/**
	 * Returns true when the key is absent or reading preferences throws, so the tip counts as not
	 * yet shown in either case.
	 */
	private boolean isFirstDanmuClick(){
	    boolean isFirst = true;
	    try {
            isFirst = PreferencesUtils.getPreferences(context).getBoolean("first_click_danmu", true);
        }catch (Exception e){}
	    return isFirst;
    }

    /**
     * commit writes synchronously. A swallowed failure leaves the flag true, so the tip may appear
     * again on a later click.
     */
    private void markDanmuClickedOnce(){
	    try {
            SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
            editor.putBoolean("first_click_danmu", false);
            editor.commit();
        }catch (Exception e){}
    }

	@Override
	public void onStateChanged(boolean paused) {
		super.onStateChanged(paused);
	}

	@Override
	public void setMessage(String msg) {
		super.setMessage(msg);
	}

	@Override
	public void updateDownloadProgress(DownloadInfo info) {
		super.updateDownloadProgress(info);
		if (downloadingText != null) {
			// A null info means the download has finished, so it shows the done label at 100%
			// without changing visibility.
			if (info == null) {
				downloadingText.setText("完成");
				downloadingText.setLoadingPercent(100);
			} else {
				long mSpeedBytes = info.mSpeedBytes;
				// Computes percent in long arithmetic with a guard against zero total; for
				// example, 512 of 2048 bytes gives 100*512/2048 = 25, and a total of 0 gives 0.
				int progress = info.mTotalBytes != 0 ? (int) ((100l * info.mCurrentBytes) / info.mTotalBytes) : 0;
				downloadingText.setVisibility(View.VISIBLE);
				String speed = formatSpeed(mSpeedBytes);
				downloadingText.setText(speed);
				// Only a control value of 1 keeps the speed text. Any other value replaces it with
				// the not-downloaded label but still draws the progress bar.
				if (info.mControl == 1) {
					downloadingText.setLoadingPercent(progress);
				} else {
					downloadingText.setText("未下载");
					downloadingText.setLoadingPercent(progress);
				}
			}
		}
	}

	@Override
	public void updateDanmuState(DanmuConfig state) {
		super.updateDanmuState(state);
		// DISABLE hides both danmu widgets. ON shows the send view, sliding it in only when the
		// controller is showing and the view was not already visible. Any other state hides the
		// send view and closes an open tip. Live playback always ends with both widgets hidden,
		// because those checks run after the others.
		if (state != DanmuConfig.DISABLE) {
			if (DanmuConfig.ON == state) {
				if (isControllerShowing() && danmuSendView.getVisibility() != View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.danmu_right_in);
					danmuSendView.startAnimation(animation);
					danmuSendView.setVisibility(View.VISIBLE);
				} else {
					danmuSendView.setVisibility(View.VISIBLE);
				}
				if (playerData.isLive()) {
					danmuSendView.setVisibility(View.GONE);
				}
			} else {
				danmuSendView.setVisibility(View.GONE);
			}
			if (DanmuConfig.ON == state) {
				danmuButton.setImageResource(R.drawable.danmuon_ico);
			} else {
				danmuButton.setImageResource(R.drawable.danmuoff_ico);
				if (danmuTipWindow != null && danmuTipWindow.isShowing()) {
					danmuTipWindow.dismiss();
				}
			}
			danmuButton.setVisibility(View.VISIBLE);
			if (playerData.isLive()) {
				danmuButton.setVisibility(View.GONE);
			}
		} else {
			danmuSendView.setVisibility(View.GONE);
			danmuButton.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Scales bytes per second by 1024 each time the value exceeds 900, up to TB. For example,
	 * 1,500,000 becomes 1464.8 KB, then 1.43 MB, which prints "1.4" over "MB/S". Below 1 it keeps
	 * two decimals, below 10 one, and otherwise none. String.format uses the default locale, so
	 * the decimal separator can be a comma.
	 */
	private String formatSpeed(float speed){
    	String result = "B/S";
		if(speed > 900){
			result = "KB/S";
			speed = speed/1024;
		}
		if(speed > 900){
			result = "MB/S";
            speed = speed/1024;
		}
		if(speed > 900){
			result = "GB/S";
            speed = speed/1024;
		}
		if(speed > 900){
			result = "TB/S";
            speed = speed/1024;
		}

		String value;
		if (speed < 1) {
			value = String.format("%.2f", speed);
		} else if (speed < 10) {
			value = String.format("%.1f", speed);
		} else if (speed < 100) {
			value = String.format("%.0f", speed);
		} else {
			value = String.format("%.0f", speed);
		}
		// The newline stacks the number above the unit in the download text view.
		return value + "\n" + result;
    	
    }
	
    @Override
    protected void onPanelShown() {
    	super.onPanelShown();
    	// Refreshes the list each time the panel opens so it reflects the current item.
    	playListPanel.refresh();
    }

	@Override
	public void onPanelHidden() {
		super.onPanelHidden();
		playListPanel.hide();
        // Re-evaluates the next button on close, since a pick in the panel may have changed
        // whether a next item exists.
        nextButton.setEnabled(playerData.hasNext());
	}

	@Override
	public void setQualityText(String text) {
		super.setQualityText(text);
		qualityText.setText(text);
	}

	@Override
	public void updateClock() {
		super.updateClock();
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		// 小写的m是分钟，M是月份
		String formattedTime = new SimpleDateFormat("hh:mm a", Locale.US).format(date);
		dateText.setText(formattedTime);
	}

    @Override
    public void showNotice(int type, String title, String text,
                           View.OnClickListener action) {
        super.showNotice(type, title, text, action);
    }

	@Override
	public void refreshSelectVisibility(boolean hasNext) {
		super.refreshSelectVisibility(hasNext);
		// Resets the label on every call; the live branch below replaces it.
		channelSelectText.setText(R.string.player_channel_select);

		// A parsed sourceType of 9 combined with a present video hides quality selection. The
		// offline and live branches are then skipped.
		if(playerData.getPlaySource() != null && 9 == ParseUtil.parseInt(playerData.getPlaySource().sourceType) && playerData.getPlaySource().video != null) {
			qualityText.setVisibility(View.GONE);
		}else if (playerData.isOffline()) {// 离线播放
			// Offline with no playable data hides quality, selection and next; otherwise only
			// quality is hidden.
			if (playerData.hasNoPlayData()) {// 全部没有数据
				qualityText.setVisibility(View.GONE);
				channelSelectText.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			} else {
				qualityText.setVisibility(View.GONE);
			}
		} else if (playerData.isLive()) {
            channelSelectText.setText(R.string.player_live_select);
            nextButton.setVisibility(View.GONE);
            LiveProgram liveProgram = playerData.getLiveProgram();
            // The live select button stays hidden unless the program has at least one entry in
            // programs.
            if (null == liveProgram || null == liveProgram.programs
                    || liveProgram.programs.isEmpty()) {
                channelSelectText.setVisibility(View.GONE);
            }
            if(liveSwitchEnabled && playerData.hasCommentators() && null != playerData.getLiveEntries() && playerData.getLiveEntries().size() > 1) {
                commentatorView.setVisibility(View.VISIBLE);
                commentatorView.setVisibility(View.GONE);
            } else {
                commentatorView.setVisibility(View.GONE);
            }
            // The angle switch needs live switching enabled, VR mode and more than one live entry.
            if(liveSwitchEnabled && playerControl.isVrMode() && null != playerData.getLiveEntries() && playerData.getLiveEntries().size() > 1) {
                changeAngleButton.setVisibility(View.VISIBLE);
            } else {
                changeAngleButton.setVisibility(View.GONE);
            }
		}
        // Runs for every branch, so the enabled state of next always tracks hasNext.
        nextButton.setEnabled(playerData.hasNext());
	}

	@Override
	public void setBatteryText(String text) {
		batteryText.setText(text);
	}

	@Override
	public void setBatteryLevel(int id, int level) {
		// The resource is set first because the level is applied to the drawable that
		// setImageResource just installed.
		batteryImage.setImageResource(id);
		batteryImage.getDrawable().setLevel(level);
	}

	@Override
	public MediaControllerBase.ControllerMode getControllerMode() {
		return MediaControllerBase.ControllerMode.FULL;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.full_control, parent, false);
	}

	@Override
	public void showPlayList() {
		// Offline playback with a download record lists downloads and marks the current one;
		// otherwise it lists local files. Online playback picks the normal video list or related
		// channels. Live playback passes the program and the selected index, without
		// itemClickListener.
		if (playerData.isOffline()) {// 离线播放
			PlaySource playSource = playerData.getPlaySource();
			// A missing play source falls back to the local list.
			if (playSource != null && playSource.downloadInfo != null) {
				playListPanel.showDownloadList(playerData.getDownloadList(), playSource == null ? null : playSource.downloadInfo, itemClickListener);
			} else {
				LocalPlayItem localPlayItem = playerData.getLocalPlayItem();
				playListPanel.showLocalList(localPlayItem, itemClickListener);
			}
		} else if (playerData.isOnline()) {// 在线视频
			if (!playerData.isRelatedChannel()) {// 正常
				playListPanel.showVideoList(playerData.getChannelInfo(), playerData.getVideoList(), playerData.getCurrentVid(), itemClickListener);
			} else {// 关联频道
				playListPanel.showRelatedList(playerData.getRelatedChannels(), playerData.getCurrentVid(), itemClickListener);
			}
		} else if (playerData.isLive()) {// 直播
            LiveProgram liveProgram = playerData.getLiveProgram();
			playListPanel.showLiveList(liveProgram, playerData.getSelectedLiveIndex());
		}
	}

	/**
	 * Dispatches on the row's tag type and plays the chosen item through playerData. Picking the
	 * item that is already playing returns early and leaves the panel open. A null tag only closes
	 * the panel.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view.getTag() != null) {
				if (view.getTag() instanceof Video) {// 在线视频
					Video video = (Video) view.getTag();
					if (video.getVid() == playerData.getCurrentVid()) {
						return;
					}
					playerData.play(video);
				} else if (view.getTag() instanceof DownloadInfo) {// 离线视频
					DownloadInfo info = (DownloadInfo) view.getTag();
					PlaySource ps = playerData.getPlaySource();
					// Offline picks are ignored when there is no current download to compare
					// against. Otherwise items are matched by file name.
					if (ps == null || ps.downloadInfo == null) {
						return;
					}
					if (ps.downloadInfo.mFileName.equals(info.mFileName)) {
						return;
					}
					playerData.play((DownloadInfo) view.getTag());
				} else if (view.getTag() instanceof ListItemTag) {// 本地文件
					ListItemTag tag = (ListItemTag) view.getTag();
					LocalPlayItem localPlayItem = playerData.getLocalPlayItem();
					if (tag.index == localPlayItem.getCurrentIndex()) {
						return;
					}
					// The current index is updated before play so the local item tracks what is
					// now playing.
					playerData.getLocalPlayItem().setCurrentIndex(tag.index);
					playerData.play(tag.item);
				}
			}
			playListPanel.hide();
		}
	};

	@Override
	public void registerSwitchListener() {
		// Seek requests from the panel go straight to playerControl.seekTo.
		playListPanel.setCallback(new ForwardListener());
	}

	private class ForwardListener implements ControllerCallback {

        @Override
        public void onSeek(int position) {
			playerControl.seekTo(position);
        }
    }

	@Override
	protected void showDanmuOffToast() {
		ChannelDetailToastUtil.showCustomToast(context, "弹幕已关闭", 0, true);
	}

    @Override
    protected void showDanmuTip(boolean isToast) {
        if(context!=null){
            if(isToast){
                ChannelDetailToastUtil.showCustomToast(context, "弹幕已开启", 0, true);
            }
            if(isFirstDanmuClick()){
                markDanmuClickedOnce();
                try {
                    if (danmuTipWindow == null) {
                        danmuTipView = LayoutInflater.from(context).inflate(R.layout.danmu_tip_layout, null);
                        danmuTipWindow = new PopupWindow(context.getApplicationContext());
                        danmuTipWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.danmu_pop_height));
                        danmuTipWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.danmu_pop_width));
                        danmuTipWindow.setBackgroundDrawable(getResources().getDrawable( android.R.color.transparent));
                        danmuTipWindow.setAnimationStyle(android.R.style.Theme_Panel);
                        danmuTipWindow.setContentView(danmuTipView);
                        danmuButton.getLocationOnScreen(anchorLocation);

                        //距离左边的坐标
                        danmuTipWindow.showAtLocation(danmuButton, Gravity.NO_GRAVITY,
                                anchorLocation[0] + getResources().getDimensionPixelSize(R.dimen.danmu_btn_width) / 2 - getResources().getDimensionPixelSize(R.dimen.danmu_pop_move),
                                anchorLocation[1] + getResources().getDimensionPixelSize(R.dimen.danmu_btn_width));
                    }else{
                        if(!danmuTipWindow.isShowing()){

                            danmuTipWindow.showAtLocation(danmuButton, Gravity.NO_GRAVITY,
                                    anchorLocation[0] + getResources().getDimensionPixelSize(R.dimen.danmu_btn_width) / 2 - getResources().getDimensionPixelSize(R.dimen.danmu_pop_move),
                                    anchorLocation[1] + getResources().getDimensionPixelSize(R.dimen.danmu_btn_width));

                        }
                    }
                    // new Handler() binds to the calling thread's looper, so the dismisser runs on
                    // that thread after two seconds.
                    new Handler().postDelayed(new DanmuTipDismisser(),2000);
                }catch (Exception e){
                    LogUtils.info("jdoe == >" + e);
                }

            }
        }
    }

    /**
     * Closes the danmu tip if it is still showing and logs any failure instead of throwing.
     */
    private class DanmuTipDismisser implements Runnable{

        @Override
        public void run() {
            try {
                if(danmuTipWindow!=null&&danmuTipWindow.isShowing()){
                    danmuTipWindow.dismiss();
                }
            }catch (Exception e){
                LogUtils.error("dissmiss danmu window error");
            }
        }
    }

	@Override
	public void setChatState(boolean isEnable) {
		super.setChatState(isEnable);
		// The chat icon and the chat send view always switch together.
		if (isEnable) {
			chatButton.setImageResource(R.drawable.chat_open);
			chatSendView.setVisibility(View.VISIBLE);
		} else {
			chatButton.setImageResource(R.drawable.chat_close);
			chatSendView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void hideControls() {
		super.hideControls();
		// The bars animate out only when at least one was visible. The float views then slide back
		// from their pushed offset of 60dp down or 52dp up to 0; at density 3 that is 180px and
		// -156px.
		if (topBar.getVisibility() != View.GONE || bottomBar.getVisibility() != View.GONE) {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			Animation animationOut = AnimationUtils.loadAnimation(getViewContext(), R.anim.slide_out_to_top);
			topBar.startAnimation(animationOut);
			Animation animationOut1 = AnimationUtils.loadAnimation(getViewContext(), R.anim.slide_out_to_bottom);
			bottomBar.startAnimation(animationOut1);

			if (bottomFloatView.getVisibility() == View.VISIBLE) {
				ObjectAnimator animation = ObjectAnimator.ofFloat(bottomFloatView, "translationY", uiContext.getResources().getDisplayMetrics().density * 60, 0);
				animation.setDuration(300);
				animation.start();
			}

			if (topFloatView.getVisibility() == View.VISIBLE) {
				ObjectAnimator animation = ObjectAnimator.ofFloat(topFloatView, "translationY", -uiContext.getResources().getDisplayMetrics().density * 52, 0);
				animation.setDuration(300);
				animation.start();
			}
		}
		// These run whether or not the bars were visible, so the commentator view, lock button and
		// VR tip are always hidden.
		commentatorView.setVisibility(View.GONE);
		lockButton.setVisibility(View.GONE);
		dismissDanmuTip();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void showControls() {
		super.showControls();
		// VR videos never show the lock button or menus.
		lockButton.setVisibility(playerData.isVrVideo() ? View.GONE : View.VISIBLE);// VR视频不显示锁屏按钮
        menusView.setVisibility(playerData.isVrVideo() ? View.GONE : View.VISIBLE);
		if (playerControl.isVrMode()) {// vr模式下，锁屏按钮隐藏
			lockButton.setVisibility(View.GONE);
			// In VR mode a locked screen fires the lock button's click handler, so the same path
			// as a user tap runs.
			if (playerData.isLocked()) {
				lockButton.performClick(); // vr模式下若已锁屏则点击锁屏按钮
			}
		}
		// Checked after that forced click, so a lock it cleared lets the full controls show.
		if (!playerData.isLocked()) {// 屏幕没有被锁定，则所有 部件 都显示
			if(playerData.hasCommentators() && null != playerData.getLiveEntries() && playerData.getLiveEntries().size() > 1) {
				commentatorView.setVisibility(View.VISIBLE);
				if (playerControl.isVrMode()) {
					commentatorView.setVisibility(View.GONE);
				}
			}
			if(liveSwitchEnabled && playerControl.isVrMode() && null != playerData.getLiveEntries() && playerData.getLiveEntries().size() > 1) {
				changeAngleButton.setVisibility(View.VISIBLE);
			}
			// When either bar is hidden, both slide in and the float views move out of the way
			// over 300ms. The top bar's listener may open the danmu tip once the slide ends. When
			// both bars are already visible, the float views jump at once.
			if (topBar.getVisibility() != View.VISIBLE || bottomBar.getVisibility() != View.VISIBLE) {
				topBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				Animation animationIn = AnimationUtils.loadAnimation(getViewContext(), R.anim.slide_in_from_top);
				animationIn.setAnimationListener(new ControlAnimationListener());
				topBar.startAnimation(animationIn);
				Animation animationIn1 = AnimationUtils.loadAnimation(getViewContext(), R.anim.slide_in_from_bottom);
				bottomBar.startAnimation(animationIn1);
				hideBottomBar(300);
				hideTopBar(300);
			} else {
				hideBottomBar(0);
				hideTopBar(0);
			}
            if (playerData.isVrVideo()) {
                doubleScreenButton.setVisibility(View.VISIBLE);
                gyroButton.setVisibility(View.VISIBLE);
            }

			if (danmuState == DanmuConfig.ON) {
				danmuSendView.setVisibility(View.VISIBLE);
				if (playerData.isLive()) { // 直播不显示弹幕发送按钮
					danmuSendView.setVisibility(View.GONE);
				}
			}

			// The action view follows playerData's setting for full mode but is always hidden in
			// VR mode.
			actionView.setVisibility(playerData.getOptionVisibility(MediaControllerBase.ControllerMode.FULL));
			if (playerControl.isVrMode()) {// vr模式下隐藏
				actionView.setVisibility(View.GONE);
			}


			ControllerShowHelper.onShow(playerData.getCurrentItem(), getViewContext());

            /**
             * VR视频首次显示双屏提示框
             */
            if (playerData.isVrVideo() && !PlaySettings.isVrTipShown(context) && context instanceof Activity && ((Activity) context).hasWindowFocus()){
                try {
                    if (vrTipWindow == null) {
                        View contentView = LayoutInflater.from(context).inflate(R.layout.vr_double_screen_tips_layout, null);
                        vrTipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    }
                    vrTipWindow.setAnimationStyle(R.style.category_rank_popupwindow);
                    vrTipWindow.getContentView().postDelayed(new DismissPopupRunnable(), 5000);
                    vrTipWindow.setTouchable(false);
                    vrTipWindow.showAsDropDown(doubleScreenButton, 0, 10);
                    PlaySettings.setVrTipShown(context, true);
                }catch (Exception e){
                    LogUtils.info("asmith == >" + e);
                }
            }
		}
	}

    /**
     * Popupwindow消失
     */
    private class DismissPopupRunnable implements Runnable {
        @Override
        public void run() {
            dismissDanmuTip();
        }
    }

    /**
     * Closes only vrTipWindow, not danmuTipWindow, and swallows any dismiss failure.
     */
    final void dismissDanmuTip(){
        if(vrTipWindow!=null&&vrTipWindow.isShowing()){
            try {
                vrTipWindow.dismiss();
            }catch (Exception e){
            }
        }
    }

	private class ControlAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * After the top bar slides in, opens the danmu tip without a toast, but only when the
		 * danmu button is visible and danmu is ON. A non-Activity context passes the finishing
		 * check.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
		    if(danmuButton.getVisibility()==View.VISIBLE&&danmuState==DanmuConfig.ON){
		        if(!(context instanceof Activity)||!(((Activity)context).isFinishing())){
                    showDanmuTip(false);
                }
            }
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	@Override
	public void onTick(int duration) {
	}

	/**
	 * Pushes the bottom float view 60dp down so the bottom bar has room; a duration of 0 moves it
	 * instantly.
	 */
	private void hideBottomBar(int duration) {
		if (bottomFloatView.getVisibility() == View.VISIBLE) {
			ObjectAnimator animation = ObjectAnimator.ofFloat(bottomFloatView, "translationY", 0, uiContext.getResources().getDisplayMetrics().density * 60);
			animation.setDuration(duration);
			animation.start();
		}
	}

	/**
	 * Pushes the top float view 52dp up, mirroring hideBottomBar, and hideControls reverses both
	 * moves.
	 */
	private void hideTopBar(int duration) {
		if (topFloatView.getVisibility() == View.VISIBLE) {
			ObjectAnimator animation = ObjectAnimator.ofFloat(topFloatView, "translationY", 0, -uiContext.getResources().getDisplayMetrics().density * 52);
			animation.setDuration(duration);
			animation.start();
		}
	}



	@Override
	public void setLockState(boolean isLock) {
		super.setLockState(isLock);
		// Only the icon changes here; the base class handles the rest of the lock state.
		if (isLock) {
			lockButton.setImageResource(R.drawable.new_locked);
		} else {
			lockButton.setImageResource(R.drawable.new_unlock);
		}
	}

}
