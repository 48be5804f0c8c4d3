/*
 * Runs one video player screen: it takes a play request from an intent extra, a view URI or a
 * direct call, parses the ids, and hands the work to ChannelVideoView, while it drives the
 * controller overlay, ads, chat, danmu, audio mode, tips and error panels around it. Most state
 * hangs on viewCreated: the controller mode and any play errors that arrive before the views exist
 * are stored, then replayed at the end of the first onCreateView. The network type decides whether
 * playback resumes, a dialog appears or an error panel replaces the controls. onCreate must run
 * before onCreateView, and many methods use controller, recView or videoView without null checks,
 * so they need the view built.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.paranomicplayer.PanoramicRenderer;
import com.ppfinance.androidphone.R;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.vast.event.AdEvent;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.ChannelDetailInfo;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveSection;
import com.zalnera.android.data.model.LiveVideo;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.RecommendPlayList;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayReporter;
import com.zalnera.android.data.settings.PlayerSettings;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PPTVBase64Encoding;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.danmu.DanmuSendHelper;
import com.zalnera.androidphone.danmuv2.DanmuLayout;
import com.zalnera.androidphone.danmuv2.DanmuView;
import com.zalnera.androidphone.danmuv2.controller.DanmuController;
import com.zalnera.androidphone.danmuv2.sender.DanmuMonitor;
import com.zalnera.androidphone.danmuv2.sender.DanmuSender;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.layout.anim.AudioAnimationDrawable;
import com.zalnera.androidphone.layout.anim.Rotate3dAnimation;
import com.zalnera.androidphone.rongclound.layout.FullChatRoomView;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.ui.detail.layout.ChannelDetailDipView;
import com.zalnera.androidphone.ui.download.DownloadSettingHelper;
import com.zalnera.androidphone.ui.share.ShareTarget;
import com.zalnera.androidphone.ui.share.blog.BlogShareTarget;
import com.zalnera.androidphone.ui.share.mail.MailShareTarget;
import com.zalnera.androidphone.ui.share.sns.SnsShareTarget;
import com.zalnera.androidphone.ui.share.weixin.WeixinShareTarget;
import com.zalnera.androidphone.ui.bindphone.DelayedHideTask;
import com.zalnera.androidphone.ui.tip.TipHelper;
import com.zalnera.androidphone.ui.unicom.UnicomUtil;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.error.ErrorViewHelper;
import com.zalnera.androidphone.ui.videoplayer.layout.ControllerGeatureView;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerRecommendView;
import com.zalnera.androidphone.ui.videoplayer.layout.VRSurfaceView;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.ControllerCall;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioPlayManager;
import com.zalnera.androidphone.ui.videoplayer.logic.AutoHideTimer;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayStatsTracker;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayerFragmentManager;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayerToast;
import com.zalnera.androidphone.utils.BoundedCache;
import com.zalnera.androidphone.utils.DialogUtils;
import com.zalnera.androidphone.utils.UdpUtil;
import com.zalnera.player.HardwarePlayer;
import com.zalnera.player.SoftwarePlayer;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Activity lifecycle calls come in through onActivityPause and onActivityResume as well as the
 * fragment's own callbacks, and both sets must run for playback, VR rendering and audio
 * registration to stay in step.
 */
public class VideoPlayerFragment extends Fragment {

    /**
     * onCreateView passes costEnd - costStart to videoView.setDtailCost, and only when both are
     * positive.
     */
    private long costStart, costEnd;

    /*Play list*/
    RecommendPlayList playList;
    /**
     * Recommend overlay; updateRecommendView, updateRecTime and updateBattery fill its children,
     * and restoreController and showErrorView check whether it is visible.
     */
    View recView;
    /**
     * Set true near the end of the first onCreateView; setControllerMode, onPlayError,
     * setPlayErrorCode, updateTitle and initDanmu test it, so calls made before then are stored or
     * skipped.
     */
    boolean viewCreated;
    /**
     * Host for both the error panel and the virtual-play panel; each one clears it with
     * removeAllViews before adding its own view.
     */
    ViewGroup errorContainer;
    PlayerHelper playerHelper;
    /**
     * At most one dialog is held: showDialog dismisses the old one before it creates another, and
     * onDestroy dismisses whatever is left.
     */
    Dialog dialog;
    long playStartTime;
    long lastActionTime;

    /**
     * Read once when the fragment instance is created, and given to videoView.setStartTime when
     * resumePlayback starts a fresh play.
     */
    private long lastResumeTime = SystemClock.elapsedRealtime();

    /**
     * Filled by initPlayerCallbacks with five targets, two of which share a class and differ only
     * in their second argument.
     */
    private List<ShareTarget> shareTargets = new ArrayList<ShareTarget>();

    /**
     * Player control fields
     */
    Callback callback;
    ChannelVideoView videoView;

    /**
     * Used to animate the audio mode
     */
    boolean audioMode;
    /**
     * Visible in place of videoView while audio mode is on; audioAnimation is its drawable and is
     * started and stopped along with its visibility.
     */
    ImageView audioView;
    private SoundPool soundPool;
    protected AudioManager audioManager;
    AudioAnimationDrawable audioAnimation;

    /**
     * Found in the inflated layout; playerData is set as its callback, and the gesture view sends
     * touches to it except in VR mode.
     */
    VideoPlayerController controller;
    /**
     * Looked up again on every onCreateView call, outside the one-time inflation block, so it
     * points into the cached rootView even when that view is reused.
     */
    ChannelDetailDipView dipView;
    /**
     * Non-null only for VR video; onActivityPause and onActivityResume forward to it, and
     * onDestroy drops the reference.
     */
    VRSurfaceView vrSurfaceView;

    /**
     * Video preroll/overlay/pause ad
     */
    protected CommonAdWraper pauseAd;
    /**
     * The preroll and pause ads come from the layout, while the overlay ad is built in code; all
     * three go to videoView.init.
     */
    protected CommonAdWraper prerollAd;
    protected CommonAdWraper overlayAd;

    /**
     * Chat room
     */
    protected FullChatRoomView chatView;
    /**
     * Taken from saved state first and then from the arguments, which win when both exist;
     * onSaveInstanceState does not store it.
     */
    private String chatId;

    /**
     * Danmu
     */
    boolean danmuEnabled;
    /**
     * initDanmu opens it and pulls danmuView and danmuController from it; releaseDanmu closes it
     * and clears those references.
     */
    private DanmuLayout danmuLayout;
    DanmuView danmuView;
    DanmuController danmuController;
    DanmuSender danmuSender;
    DanmuMonitor danmuMonitor;

    /**
     * releaseDanmu dismisses it when it is showing.
     */
    Dialog danmuDialog;
    boolean pendingDanmu;
    boolean danmuPaused;
    private View bufferView;
    boolean isDetailLoaded = false;
    int viewFrom;
    String viewType = "2";

    boolean adEnabled = true, adShown = false;
    int defaultScreenType = 4;
    int screenType = 0;

    int defaultVisibility = View.GONE;
    /** Only the full-mode panel shows a title, so hiding it hides the full-screen title. */
    private int fullTitleVisibility = View.VISIBLE;

    int statusCode = 0;
    private int lastPosition = 0;

    protected ControllerGeatureView gestureView;

    private int layoutMode = 0;

    protected View rootView;
    /**
     * The R.id.root child of rootView; animateFlip rotates it whenever audio mode is switched.
     */
    private View animTarget;

    /**
     * Used to hide the controller
     */
    AutoHideTimer autoHideTimer = new AutoHideTimer(3000);

    boolean hasCompleted = false;

    private boolean isReady = false;
    boolean buyTipShown = false;
    private boolean nextShown = false;
    private boolean systemUiListenerSet;

    /**
     * UiHandler is given this fragment. onResume sends message 1 and onPause removes it,
     * clearPendingMessages drops messages 2 to 6, and showBlockTip queues message 20.
     */
    Handler handler = new UiHandler(this);

    private boolean chatEnabled = true;
    /**
     * Holds the last PlayError raised before the view existed; onCreateView replays it once
     * viewCreated is true, and only the latest value is kept.
     */
    private PlayError pendingError;
    /**
     * System broadcast receivers
     */
    private BroadcastReceiver batteryReceiver;
    /**
     * Set as the controller's callback in onCreateView; isLocked and the trial-end step in
     * showBuyDipTip read through it.
     */
    ControllerCall playerData = new ControllerCallback(this);
    /**
     * Used together with nextAction: resumePlayback plays this video when nextAction is
     * PLAY_VIDEO, then clears it and sets nextAction back to PLAY.
     */
    Video pendingVideo;
    NextAction nextAction = NextAction.PLAY;
    /**
     * Stays NONE until setControllerMode is called. changeControllerMode compares the old value
     * with the new one to decide whether the system bars change, and onCreateView applies a value
     * stored early.
     */
    MediaControllerBase.ControllerMode controllerMode = MediaControllerBase.ControllerMode.NONE;
    /**
     * When false, onDisplayReady stops right after resetting nextAction, so nothing starts on its
     * own.
     */
    boolean autoPlayOnResume = true;
    private boolean resumeWanted = false;
    Activity activity;
    Context appContext;
    Timer timer;
    PlayFlow playFlow;
    private DelayedHideTask delayedHideTask;
    boolean autoPlayEnabled = true;
    private boolean networkTipShown;

    /**
     * Attached to videoView in onCreateView, so state changes from the player come back through
     * ChannelStateListener.
     */
    private ChannelVideoView.IStateChangeListener stateListener = new ChannelStateListener(this);


    /**
     * Read from saved state and then from the arguments, and saved in onSaveInstanceState. It
     * picks the VR surface setup, skips gesture wiring, forces the release flag in onActivityPause
     * and is the answer of isOrientationFixed.
     */
    boolean isVrVideo=false;

    /**
     * Keys are channel vids for type-2 channels. playChannelInfo stores false before it queues
     * ChannelCheckTask, so each vid is checked at most once per fragment instance.
     */
    Map<Long,Boolean> channelCache = new HashMap<Long, Boolean>();

    /**
     * -1 means no code is waiting, so setPlayErrorCode(-1) made before view creation is never
     * replayed.
     */
    private int pendingErrorCode = -1;
    private boolean keepPlayer = false;

    /**
     * Built in onCreateView with a PlayerRegistryListener bound to this fragment.
     */
    PlayStatsTracker playStatsTracker;

    /**
     * Drops the queued handler messages with what values 2 to 6 and cancels the latest delayed
     * tip-hide task. Messages 1 and 20 are left alone, so the onResume message and the block-tip
     * timeout still run.
     */
    final void clearPendingMessages() {
        handler.removeMessages(3);
        handler.removeMessages(5);
        handler.removeMessages(2);
        handler.removeMessages(4);
        handler.removeMessages(6);
        if (null != controller) {
            controller.removeCallbacks(delayedHideTask);
            controller.setTipShown(false);
        }
    }

    final void refreshLayout() {
    }

    /**
     * Does something only in audio mode with the audio view showing; it assumes audioView and
     * audioAnimation exist, which holds once onCreateView has run.
     */
    final void stopAudioAnimation() {
        if (audioMode && audioView.getVisibility() == View.VISIBLE) {
            audioAnimation.stop();
            audioView.setVisibility(View.GONE);
        }
    }

    /**
     * The tip path runs when there is no play item or the item has no live pay info. The else
     * branch, a live item with pay info, ends the trial through playerData and opens the buy panel
     * with a header instead of a tip.
     */
    final void showBuyDipTip() {
        if (isAdded()) {
            if (videoView == null || videoView.getPlayItem() == null || videoView.getPlayItem().livePayInfo == null) {
                String detail_dip_tip = "";
                if(videoView!=null&&videoView.getPlayItem()!=null){
                    // Without trial info the tip reads with "0" minutes; with no play item at all
                    // the text stays empty.
                    detail_dip_tip = getString(R.string.detail_dip_buy_tip, "0");
                    if(videoView.getPlayItem().payInfo != null && videoView.getPlayItem().payInfo.getTrial() != null){
                        // Trial length in seconds, shown in whole minutes by integer division: 300
                        // gives "5" and 90 gives "1".
                        long accountPrice = videoView.getPlayItem().payInfo.getTrial().getSeconds();
                        // A trial shorter than a minute, for example 45 s giving 45/60 = 0, shows
                        // no tip at all.
                        if(accountPrice/60==0){
                            return;
                        }
                        detail_dip_tip = getResources().getString(R.string.detail_dip_buy_tip, accountPrice/60+"");
                    }
                }
                // Mode 0 tip with a buy button; the hide task removes it after 5000 ms.
                showPlayTip(0, detail_dip_tip, getString(R.string.detail_dip_buy_now), 5000L, new BuyDipClickListener(this));
            } else {
                playerData.onTrialEnd();
                showFreeEndTip(true);
            }
        }
    }

    /**
     * Marks buyTipShown before the isAdded check, so the flag is set even when nothing is shown.
     */
    final void showDubiBuyTip() {
        buyTipShown = true;
        if (isAdded()) {
            // Logged-in users get the dip tip instead; the text below is only for logged-out
            // users.
            if (AccountPreferences.getLogin(appContext.getApplicationContext())) {
                showBuyDipTip();
            } else {
                String dubi_buy_tip5 = "";
                if(videoView!=null&&videoView.getPlayItem()!=null){
                    dubi_buy_tip5 = getString(R.string.dubi_buy_tip5, "0");
                    // Unlike showBuyDipTip there is no zero-minute check, so a 45-second trial
                    // shows "0".
                    if(videoView.getPlayItem().payInfo != null && videoView.getPlayItem().payInfo.getTrial() != null){
                        long accountPrice = videoView.getPlayItem().payInfo.getTrial().getSeconds();
                        dubi_buy_tip5 = getResources().getString(R.string.dubi_buy_tip5, accountPrice/60+"");
                    }
                }
                showPlayTip(1, dubi_buy_tip5, getString(R.string.detail_dip_buy_now), 5000L, new BuyDubiClickListener(this));
            }
        }
    }

    /**
     * Chooses one of four texts from two facts: whether the user is logged in and whether
     * downloading is allowed.
     */
    final void showDownloadBuyTip() {
        buyTipShown = true;
        if (isAdded()) {
            String tip = "";
            String btn = "";
            View.OnClickListener listener = null;
            boolean downloadable = DownloadSettingHelper.canDownload(appContext.getApplicationContext());
            // Logged-in users get an empty button label and a null listener, so their tip has
            // nothing to tap.
            if (AccountPreferences.getLogin(appContext.getApplicationContext())) {
                if (downloadable) {
                    tip = getString(R.string.dubi_buy_tip3);
                } else {
                    tip = getString(R.string.dubi_buy_tip4);
                }
            } else {
                if (downloadable) {
                    tip = getString(R.string.dubi_buy_tip, "15");
                } else {
                    tip = getString(R.string.dubi_buy_tip2, "15");
                }
                btn = getString(R.string.detail_dip_buy_now);
                listener = new DownloadBuyClickListener(this);
            }
            // Mode 1 tip that the hide task removes after 3000 ms.
            showPlayTip(1, tip, btn, 3000L, listener);
        }
    }

    /**
     * Does nothing when the user is not logged in.
     */
    final void openVip() {
        if (AccountPreferences.getLogin(activity)) {
            Intent intent = new Intent(activity, VipActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The title comes from the first playlist item; hasNextRecommend has already checked that the
     * list is not empty, so get(0) finds an element.
     */
    final void showNextRecommend() {
        if (isAdded() && hasNextRecommend()) {
            nextShown = true;
            if (null != controller) {
                String tip = getString(R.string.next_recommend_play, ((RecommendItem) playList.getItems().get(0)).getTitle());
                controller.showNextTip(tip);
                // Hide task mode 2 after 3 s; it is stored in delayedHideTask so
                // clearPendingMessages can cancel it.
                delayedHideTask = new DelayedHideTask(controller, 2);
                controller.postDelayed(delayedHideTask, 3 * 1000);
            }
        }
    }

    /**
     * True only when the callback allows recommendations, the playlist has items, and the device
     * is not on a mobile network with mobile autoplay turned on.
     */
    private boolean hasNextRecommend() {
        return (null != callback && callback.canPlayRecommend())
                && (null != playList && null != playList.getItems() && !playList.getItems().isEmpty())
                && !(NetworkUtils.isMobileNetwork(appContext) && ConfigUtil.isMobileAutoplayEnabled(appContext));
    }

    /**
     * The wait tip has no text, only a button, and stays for 180 * 1000 = 180000 ms unless
     * something hides it earlier.
     */
    final void showWaitTip() {
        if (isAdded() && null != controller) {
            // show wait video tip.
            showPlayTip(0, "", TipHelper.getWaitButtonText(activity), 180 * 1000, new WaitClickListener(this));
        }
    }

    /**
     * Needs recView, controller and videoView to exist. The title is always refreshed, and the
     * rest of the layout follows full or half mode and audio mode.
     */
    final void updateRecommendView() {
        ((TextView) recView.findViewById(R.id.rec_title)).setText(videoView.getTitle());
        if (controller.isFullMode()) {
            recView.findViewById(R.id.rec_points).setVisibility(View.VISIBLE);
            recView.findViewById(R.id.rec_sb).setVisibility(View.VISIBLE);
            recView.findViewById(R.id.rec_title).setVisibility(View.VISIBLE);
            recView.findViewById(R.id.rec_back).setVisibility(View.VISIBLE);
        } else {
            recView.findViewById(R.id.rec_points).setVisibility(View.GONE);
            recView.findViewById(R.id.rec_sb).setVisibility(View.GONE);
            recView.findViewById(R.id.rec_title).setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every call, replacing the one before.
        recView.findViewById(R.id.rec_back).setOnClickListener(new RecBackClickListener(this));

        // The full-screen button appears only in half mode, where it switches to full screen.
        if (controller.isFullMode()) {
            recView.findViewById(R.id.rec_halffull).setVisibility(View.GONE);
        } else {
            View halfView = recView.findViewById(R.id.rec_halffull);
            halfView.setVisibility(View.VISIBLE);
            halfView.setOnClickListener(new RecFullClickListener(this));
        }

        // Audio mode shows a disabled icon and turns off clicks on the full-screen button, since
        // there is no video to enlarge.
        if (audioMode) {
            ((ImageView) recView.findViewById(R.id.rec_halffull)).setImageResource(R.drawable.player_tofull_deny);
            recView.findViewById(R.id.rec_halffull).setClickable(false);
        } else {
            ((ImageView) recView.findViewById(R.id.rec_halffull)).setImageResource(R.drawable.player_half_button_full);
            recView.findViewById(R.id.rec_halffull).setClickable(true);
        }
    }

    /**
     * 删除一些tips或者是提示框之类
     */
    private void restoreController() {
        // Clears the controller's shown flag and hides the buy panel before deciding whether the
        // controller itself should show.
        if (null != controller) {
            controller.setControllerShown(false);
        }
        if (null != dipView) {
            dipView.setVisibility(View.GONE);
        }
        // The controller is made visible only when neither the recommend overlay nor the error
        // panel is showing; recView and errorContainer must be non-null here.
        if (null != controller
                && View.VISIBLE != recView.getVisibility()
                && View.VISIBLE != errorContainer.getVisibility()) {
            controller.setVisibility(View.VISIBLE);
        }
    }

    final void updateRecTime() {
        Date date = new Date(System.currentTimeMillis());
        // A 12-hour clock with an AM/PM marker in the US locale: 14:05 is shown as "02:05 PM".
        SimpleDateFormat formatter = new SimpleDateFormat ("hh:mm a", Locale.US);
        String text = formatter.format(date);
        ((TextView) recView.findViewById(R.id.rec_date)).setText(text);
    }

    /**
     * Returns the box-play channel title padded with one space on each side, for example "News"
     * becomes " News ", or null when any link in the chain is missing or the title is empty.
     */
    final String getBoxPlayTitle() {
        if (null != videoView
                && null != videoView.getBoxPlay()
                && null != videoView.getBoxPlay().channel) {
            String title = videoView.getBoxPlay().channel.title;
            if (!TextUtils.isEmpty(title)) {
                return String.format(" %s ", title);
            }
        }
        return null;
    }

    /**
     * Builds a buffer-speed label from the speed PlayerFragmentManager has stored under a format
     * key; videoView must be non-null.
     */
    final String getBufferSpeed() {
        String key = null;
        // m3u8 is checked first; when the stream is neither m3u8 nor mp4 the key stays null.
        if (videoView.isM3u8()) {
            key = "format=m3u8";
        } else if (videoView.isMp4()) {
            key = "format=mp4";
        }
        String str = PlayerFragmentManager.getBufferSpeed(key, appContext);
        // A missing or unparseable value gives -1, and the method returns null.
        int i = ParseUtil.parseInt(str, -1);
        // The value is divided by 1024 with integer division, so 204800 shows as 200 and 1500 as
        // 1.
        String seed = i >= 0 ? String.format("   缓冲 %sKB/S", i / 1024) : null;
        return seed;
    }

    /**
     * Does nothing when the layout has no block_tip view; otherwise it blocks the controls and
     * shows the tip.
     */
    final void showBlockTip() {
        View tip = rootView.findViewById(R.id.block_tip);
        if (tip != null) {
            controller.blockControls();

            tip.setVisibility(View.VISIBLE);
            tip.setOnClickListener(new BlockTipClickListener(this));
            // Message 20 reaches the handler after 5000 ms; clearPendingMessages does not remove
            // it.
            handler.sendEmptyMessageDelayed(20, 5000);
        }
    }

    /**
     * Shows a tip through the controller and, for a positive delay, queues a hide task; with zero
     * or a negative delay the tip stays until other code hides it.
     */
    private void showPlayTip(int mode, String tip, String button, long delay, View.OnClickListener listener) {
        if (null != controller) {
            controller.showPlayTip(mode, tip, button, listener);
            if (delay > 0) {
                // delayedHideTask always holds the newest task, which is the one
                // clearPendingMessages and showNextRecommend's cancel path can reach.
                delayedHideTask = new DelayedHideTask(controller, 1);
                controller.postDelayed(delayedHideTask, delay);
            }
        }
    }

    /**
     * The type query parameter selects VOD or live; any other type is ignored. The view source is
     * fixed at 26.
     */
    private void handleVideoUri(Uri data) {
        String type = data.getQueryParameter("type");
        String channelId = data.getQueryParameter("channel_id");
        String vid = data.getQueryParameter("video_id");
        String start = data.getQueryParameter("start_pos");
        String source = data.getQueryParameter("source");
        if ("ppvod".equals(type)) {
            playVideo(channelId, vid, source, 26, start);
        } else if ("zalnera2".equals(type)) {
            playChannel(channelId, 26, source);
        }
    }

    void reportPlayList(RecommendPlayList items) {
        try {
            // Missing channel info reports empty vid and title strings; any exception in building
            // or sending the report is caught and dropped.
            PlayReporter reporter = new PlayReporter(appContext);
            ChannelInfo ci = videoView.getChannelInfo();
            reporter.report(
                    reporter.buildParams(ci == null ? "" : ci.getVid() + "", ci == null ? "" : ci.getTitle() + "", items.getReportData(), 125));
        } catch (Exception ignored) {
        }
    }

    /**
     * A null from parseLiveProgram, for an empty or non-numeric code, is still passed on to
     * playLiveProgram.
     */
    private void playChannel(String channelCode, int viewFrom, String source) {
        LiveVideo liveProgram = parseLiveProgram(channelCode);
        playLiveProgram(liveProgram, viewFrom, source);
    }

    /**
     * Does nothing without a video view; invalid ids become null ChannelInfo or Video objects that
     * are passed on as they are.
     */
    private void playVideo(String channelCode, String vid, String source, int viewFrom, String start) {
        if (videoView != null) {
            ChannelInfo channelInfo = parseChannelInfo(channelCode);
            Video video = parseVideo(vid);
            int startTime = parsePosition(start);
            // The start position is given in seconds and stored in milliseconds, for example "90"
            // becomes 90000. It is set before the play call so that call picks it up.
            videoView.setForceSeekTo(startTime * 1000);
            playChannelInfo(channelInfo, video, viewFrom, source);
        }
    }


    /**
     * Code 4098 makes showDialog build the mobile-network dialog.
     */
    private void stopAndShowDialog() {
        if (videoView != null) {
            videoView.stop(true);
        }
        showDialog(4098);
    }

    /**
     * The controller gets the video title only while fullTitleVisibility is VISIBLE and an empty
     * string otherwise; before view creation nothing happens.
     */
    private void updateTitle() {
        if (viewCreated)
            this.controller.setTitle(fullTitleVisibility == View.VISIBLE ? videoView.getTitle() : "");
    }

    private void resetRecommendFlag() {
        nextShown = false;
    }

    /**
     * Runs once per inflation, from the rootView == null block of onCreateView, so the share list
     * is filled once per view.
     */
    private void initPlayerCallbacks() {
        WebView ipdx_need = (WebView) rootView.findViewById(R.id.ipdx_need);
        // Passes the controller, all three ads and the WebView found in the layout into the video
        // view.
        videoView.init(getActivity(), controller, prerollAd, pauseAd, overlayAd, ipdx_need);
        videoView.setFragmentCallback(callback);

        if (videoView != null && null != controller) {
            videoView.setBufferView(bufferView);
        }

        // Set share target list.
        shareTargets.add(new SnsShareTarget(appContext));
        shareTargets.add(new BlogShareTarget(appContext));
        shareTargets.add(new MailShareTarget(appContext));
        shareTargets.add(new WeixinShareTarget(appContext, 1));
        shareTargets.add(new WeixinShareTarget(appContext, 2));
    }

    /**
     * Local and downloaded files are always allowed. On a non-mobile network the result is true;
     * on a mobile network it is false after either a dialog or a stop followed by
     * handleMobileNetwork.
     */
    final boolean isPlaybackAllowed() {
        if (videoView.isLocalPlay() || videoView.isDownloadPlay()) {
            return true;
        }
        boolean allowed = false;
        Context context = appContext;
        if (!NetworkUtils.isMobileNetwork(context)) {
            allowed = true;
        } else {
            LogUtils.error("移动网络");
            if (!DownloadSettingHelper.getInstance(appContext).isMobilePlayAllowed()) {
                stopAndShowDialog();
            } else {
                // In the mobile-allowed branch handleMobileNetwork may call resumePlayback, yet
                // this method still returns false.
                if (videoView != null) {
                    videoView.stop(true);
                }
                handleMobileNetwork(false);
            }
        }
        return allowed;
    }

    private void notifyCallbackReady() {
        if (callback != null)
            callback.onPlayerReady();
    }

    /**
     * Opens danmu only when the view exists, the controller is in full mode, danmu is set to ON
     * and playback has started.
     */
    final void initDanmu() {
        if (viewCreated && controller.isFullMode() && controller.getDanmuConfig() == DanmuConfig.ON && videoView.isPlayStarted()) {
            danmuLayout.open();
            int danmuMode = danmuLayout.getViewMode();
            // Records an analytics event and a log line named for the danmu view mode, 0 or 1;
            // other modes record nothing.
            if (danmuMode == 0) {
                AccountUtils.recordUmengEvent(appContext, "danmu_view");
                LogUtils.error("open danmu_view");
            } else if (danmuMode == 1) {
                AccountUtils.recordUmengEvent(appContext, "danmu_surfaceview");
                LogUtils.error("open danmu_surfaceview");
            }
            danmuView = danmuLayout.getDanmuView();
            danmuController = (DanmuController) danmuView.getController();
            // The handler is made on the calling thread's looper, and the delayed task runs 500 ms
            // later.
            new Handler().postDelayed(new DanmuDelayTask(this), 500);
        }
    }

    /**
     * Safe to call when danmu was never opened; changeControllerMode calls it every time it leaves
     * full mode. The layout is closed and the view references are dropped before the sender is
     * stopped.
     */
    final void releaseDanmu() {
        danmuLayout.close();
        danmuView = null;
        danmuController = null;
        if (danmuSender != null) {
            danmuSender.stop();
            danmuSender = null;
        }
        if (null != danmuMonitor) {
            danmuMonitor = null;
        }

        if (null != danmuDialog && danmuDialog.isShowing()) {
            danmuDialog.dismiss();
        }
    }

    /**
     * "123" gives ChannelInfo(123). A null string fails the isEmpty check and gives null, and
     * digits beyond long range throw NumberFormatException and also give null.
     */
    private ChannelInfo parseChannelInfo(String channel) {
        ChannelInfo channelInfo = null;
        if (!TextUtils.isEmpty(channel)) {
            // An empty or non-numeric id gives null.
            try {
                channelInfo = new ChannelInfo(Long.parseLong(channel));
            } catch (NumberFormatException e) {
                channelInfo = null;
            }
        }
        return channelInfo;
    }

    /**
     * Reads level, scale and status from a battery-changed intent and writes a percent and an icon
     * into the recommend overlay.
     */
    void updateBattery(Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        int status = intent.getIntExtra("status", -1);

        int percent = -1;
        if (level >= 0 && scale > 0) {
            // Rounded percent: level 37 with scale 50 gives 74. A missing level or a scale of zero
            // or less leaves -1.
            percent = Math.round(100f * level / scale);
        }

        TextView text = (TextView) recView.findViewById(R.id.rec_battery);
        ImageView draw = (ImageView) recView.findViewById(R.id.rec_image_battery);


        // With missing extras the text becomes "-1%".
        text.setText(percent + "%");
        draw.setImageResource(getBatteryIcon(status));
        // The drawable level selects the icon's fill; the percent is passed as is.
        draw.getDrawable().setLevel(percent);
    }

    /**
     * Handles the playlink extra from handleIntent. sid falls back to vid when it is missing, and
     * the view source defaults to 26 only when viewfrom is absent.
     */
    private void handleZalneraPlayUri(Uri data) {
        String type = data.getQueryParameter("type");
        String sid = data.getQueryParameter("sid");
        String vid = data.getQueryParameter("vid");
        String start = data.getQueryParameter("start_pos");
        String source = data.getQueryParameter("source");

        // cp defaults to 1 when missing or unparseable.
        int cp = ParseUtil.parseInt(data.getQueryParameter("cp"), 1);
        int viewFrom = data.getQueryParameter("viewfrom") == null ? 26
                : ParseUtil.parseInt(data.getQueryParameter("viewfrom"));
        if (sid == null)
            sid = vid;

        if ("ppvod".equals(type)) {
            if (videoView != null) {
                ChannelInfo channelInfo = parseChannelInfo(sid);
                Video video = parseVideo(vid);
                int startTime = parsePosition(start);
                videoView.setForceSeekTo(startTime * 1000);
                // With cp equal to 2 the seek position is still stored, but nothing is played.
                if (cp == 2)
                    return;
                playChannelInfo(channelInfo, video, viewFrom, false, source);
            }
        } else if ("zalnera2".equals(type)) {
            playChannel(sid, viewFrom, source);
        }
    }

    private void dispatchUri(Uri data, int viewFrom) {
        playUri(data, viewFrom);
    }

    /**
     * Needs chatView, controller, prerollAd and videoView to be present; setControllerMode calls
     * it only after the view exists.
     */
    private void changeControllerMode(MediaControllerBase.ControllerMode mode) {
        // System bars change only on a switch between FULL and HALF, or on the first mode after
        // NONE. Other moves, such as into RAIDO, leave the bars as they are.
        if ((this.controllerMode == MediaControllerBase.ControllerMode.FULL && mode == MediaControllerBase.ControllerMode.HALF) ||
                (this.controllerMode == MediaControllerBase.ControllerMode.HALF && mode == MediaControllerBase.ControllerMode.FULL) ||
                this.controllerMode == MediaControllerBase.ControllerMode.NONE) {
            updateSystemUi(mode);
        }
        // Stored only after the comparison above, which needs the previous mode.
        this.controllerMode = mode;

        // Half mode scrolls the chat to its newest message.
        if (mode == MediaControllerBase.ControllerMode.HALF) {
            chatView.scrollToBottom();
        }

        // In full mode the chat is shown only while the player is idle and the controller has chat
        // turned on; every other mode hides it.
        if (null != controller && controller.isFullMode()) {
            if (isPlayerIdle() && controller.isChatShown()) {
                chatView.setVisibility(View.VISIBLE);
                chatView.scrollToBottom();
            }
        } else {
            chatView.setVisibility(View.GONE);
        }

        if (null != videoView)
            refreshLayout();

        // update the recommend view.
        if (null != recView && View.VISIBLE == recView.getVisibility()) {
            ((PlayerRecommendView) recView.findViewById(R.id.rec_content)).setFullScreen(controller.isFullMode());
            updateRecommendView();
        }
        // Danmu opens in full mode, subject to initDanmu's checks; leaving full mode disables and
        // releases it.
        if (null != controller && controller.isFullMode())
            initDanmu();
        else {
            danmuEnabled = false;
            releaseDanmu();
        }
        if (controller.isHalfMode()) {
            if (prerollAd.isShowing()) {
                prerollAd.setControllerMode(MediaControllerBase.ControllerMode.HALF);
            }
            closeDetailAd();
            // Half mode uses screen type 3 when isHalfScreen is set and 0 otherwise; full mode
            // uses the saved full-screen setting.
            if (isHalfScreen)
                videoView.setScreenType(3);
            else
                videoView.setScreenType(0);
        } else if (controller.isFullMode()) {
            if (prerollAd.isShowing()) {
                prerollAd.setControllerMode(MediaControllerBase.ControllerMode.FULL);
            }
            int screenType = PlayerSettings.getFullScreenType(appContext);
            videoView.setScreenType(screenType);
        }
        // Radio play is turned on only for the RAIDO mode and off for every other mode.
        videoView.setRaidoPlay(MediaControllerBase.ControllerMode.RAIDO == mode);
    }

    /**
     * Picks screen type 3 over 0 in half mode; changeControllerMode and onCreateView both read it.
     */
    private boolean isHalfScreen = false;

    public void setHalfScreen(boolean halfScreen) {
        this.isHalfScreen = halfScreen;
    }

    /**
     * WIFI_NOT_ALLOW opens the virtual-play panel with its non-forbidden text, and VIRTUAL_MOBILE
     * goes to the mobile-network check; any other value does nothing.
     */
    private void handlePlayError(PlayError error){
        if ( error == PlayError.WIFI_NOT_ALLOW ) {
            showVirtualView(false);
        } else if ( error == PlayError.VIRTUAL_MOBILE ) {
            handleVirtualMobile(true);
        }
    }

    /**
     * "456" gives a Video with vid 456; a null, empty, non-numeric or out-of-range string gives
     * null.
     */
    private Video parseVideo(String vid) {
        Video video = null;
        if (!TextUtils.isEmpty(vid)) {
            try {
                long id = Long.parseLong(vid);
                video = new Video();
                video.setVid(id);
            } catch (NumberFormatException e) {
                video = null;
            }
        }
        return video;
    }

    private void playFromIntent(Intent intent) {
        if (videoView != null) {
            // The view source defaults to 26 when the extra is absent.
            int viewFrom = intent.getIntExtra("view_from", 26);
            boolean isCloudPlay = intent.getBooleanExtra("isCloudPlay", false);
            ChannelInfo channelInfo = (ChannelInfo) intent
                    .getSerializableExtra("videoPlayer_ChannelInfo");
            Video video = (Video) intent
                    .getSerializableExtra("videoPlayer_Video");
            LiveVideo liveProgram = (LiveVideo) intent
                    .getSerializableExtra("videoPlayer_LiveVideo");
            DownloadInfo downloadInfo = (DownloadInfo) intent
                    .getSerializableExtra("videoPlayer_DownloadInfo");

            // play_position is given in seconds and stored in milliseconds before any play call.
            int startTime = intent.getIntExtra("play_position", 0);
            videoView.setForceSeekTo(startTime * 1000);

            // Ads are turned off for plays that come from DLNA.
            boolean isFromDlna = intent.getBooleanExtra("from_dlna", false);
            videoView.setIsPlayAd(!isFromDlna);

            // The priority is download, then live, then channel; with none of the three extras
            // nothing plays, though the seek and ad settings above are already applied.
            if (downloadInfo != null) {
                playDownload(downloadInfo, viewFrom);
            } else if (liveProgram != null) {
                playLiveProgram(liveProgram, viewFrom, null);
            } else if (channelInfo != null) {
                playChannelInfo(channelInfo, video, viewFrom, isCloudPlay, null);
            }
        }
    }

    /**
     * Decodes an encoded link and then dispatches it the same way as the plain video scheme.
     */
    private void handlePptvsUri(Uri url) {
        // The scheme prefix is removed by its length, so the rest of the string is everything
        // after the scheme prefix.
        int schemeLength = "pptvs://".length();
        String pptvsString = url.toString().substring(schemeLength);
        LogUtils.debug("path:" + pptvsString);
        // Only the part before the first '&' is decoded; "ABC&x=1" splits into "ABC" and the
        // suffix "&x=1". An '&' at index 0 or no '&' at all means the whole string is decoded.
        int idx = pptvsString.indexOf("&");
        String path = pptvsString;
        if (idx > 0) {
            path = pptvsString.substring(0, idx);
        }
        try {
            // A decoding failure is logged and leaves path as it was, so the next step works on
            // the undecoded text.
            path = URLDecoder.decode(path, "UTF-8");
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        LogUtils.debug("path urldecode:" + path);
        try {
            // The second decode uses the project's Base64 helper with a fixed key; when it fails,
            // path stays URL-decoded.
            path = PPTVBase64Encoding.decode(path, "zalnera");
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        LogUtils.debug("path PPTVBase64 decode:" + path);
        // The untouched suffix is added back so its query parameters survive.
        if (idx > 0) {
            path = path + pptvsString.substring(idx);
        }
        // The scheme is put back on so Uri parsing yields query parameters again.
        Uri uri2 = Uri.parse("pptvs://" + path);
        LogUtils.debug("uri decode:" + uri2.toString());
        String type = uri2.getQueryParameter("type");
        String channelCode = uri2.getQueryParameter("channel_id");
        String vid = uri2.getQueryParameter("video_id");
        String source = uri2.getQueryParameter("source");
        String start = uri2.getQueryParameter("start_pos");
        // Only the two known types play, each with view source 26; any other type is ignored.
        if ("ppvod".equals(type)) {
            playVideo(channelCode, vid, source, 26, start);
        } else if ("zalnera2".equals(type)) {
            playChannel(channelCode, 26, source);
        }
    }

    /**
     * Flag values outside FULL and HALF, such as NONE or RAIDO, leave the system UI untouched.
     */
    private void updateSystemUi(MediaControllerBase.ControllerMode mode) {
        // hide the status and navigation bars on Android 4.4+ devices.
        if (Build.VERSION.SDK_INT >= 19) {
            if (mode == MediaControllerBase.ControllerMode.FULL) {
                setImmersiveMode(true);
            } else if (mode == MediaControllerBase.ControllerMode.HALF) {
                setImmersiveMode(false);
            }
        }
    }

    /**
     * "42" gives a LiveVideo with vid 42; a null, empty or non-numeric code gives null.
     */
    private LiveVideo parseLiveProgram(String channelCode) {
        LiveVideo liveProgram = null;
        if (!TextUtils.isEmpty(channelCode)) {
            // The live id is parsed as an int and widened, so ids outside int range are ignored
            // even though the vid field is a long.
            try {
                long id = Integer.parseInt(channelCode);
                liveProgram = new LiveVideo();
                liveProgram.setVid(id);
            } catch (NumberFormatException e) {
                liveProgram = null;
            }
        }
        return liveProgram;
    }

    private void handlePpvodUri(Uri data) {
        String channelId = data.getHost();
        String vid = data.getQueryParameter("video_id");
        String source = data.getQueryParameter("source");
        String start = data.getQueryParameter("start_pos");
        playVideo(channelId, vid, source, 26, start);
    }

    /**
     * Returns seconds: "90" gives 90, and a null, empty, non-numeric or out-of-int-range string
     * gives 0.
     */
    private int parsePosition(String start) {
        int startTime = 0;
        if (!TextUtils.isEmpty(start)) {
            try {
                startTime = Integer.parseInt(start);
            } catch (NumberFormatException e) {
                startTime = 0;
            }
        }
        return startTime;
    }

    /**
     * Only the host, used as the live id, and source are read; the view source is fixed at 26.
     */
    private void handleZalnera2Uri(Uri data) {
        String channelId = data.getHost();
        String source = data.getQueryParameter("source");
        playChannel(channelId, 26, source);
    }

    private void animateFlip(boolean audio) {
        // The pivot is the centre of the current size; if the view has not been laid out yet the
        // size is 0 and the pivot sits at the corner.
        float anchorX = (float) this.animTarget.getWidth() / 2;
        float anchorY = (float) this.animTarget.getHeight() / 2;
        // Rotates from -180 to 0 degrees over 500 ms with deceleration; fill-after keeps the final
        // angle.
        Rotate3dAnimation anim = new Rotate3dAnimation(-180,
                0, anchorX, anchorY, 0f, false);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        // The visible view is swapped before the animation starts, so the flip reveals the new
        // content.
        if (audio) {
            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.VISIBLE);
            audioAnimation.start();
        } else {
            videoView.setVisibility(View.VISIBLE);
            audioAnimation.stop();
            audioView.setVisibility(View.GONE);
        }
        this.animTarget.startAnimation(anim);
    }

    /**
     * The status values are Android's BatteryManager constants: 2 is charging, while 3
     * (discharging), 4 (not charging) and 5 (full) share the plain icon.
     */
    private int getBatteryIcon(int status) {
        if (status == 2) {
            return R.drawable.stat_sys_battery_charge;
        }
        if (status == 4 || status == 5 || status == 3) {
            return R.drawable.stat_sys_battery;
        }
        // Unknown status 1 and a missing extra (-1) fall through to the unknown icon.
        return R.drawable.stat_sys_battery_unknown;
    }

    /**
     * Replaces the controls with the buy panel after a trial ends.
     */
    private void showFreeEndTip(boolean needHeader) {
        if (null == videoView || null == videoView.getPlayItem()) {
            return;
        }
        // Does nothing while an error panel is visible, so the error stays in front.
        if (errorContainer != null && errorContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        stopAudioAnimation();
        if (controller != null) {
            controller.setControllerShown(false);
        }
        // The header path resets dipView first; without it, the panel keeps its earlier header and
        // content.
        if (needHeader) {
            if (null != dipView) {
                dipView.reset();
                dipView.setHeader("试看已结束，您可以选择：");
            }
        }

        // dipView is used without a null check from here on, although it was checked above.
        DipViewClickListener listener = new DipViewClickListener(this);
        if (null != videoView && null != videoView.getPlayItem() && null != videoView.getPlayItem().video) {
            // The category is the channel title, or an empty string when there is no channel info
            // or title.
            String category = (null != videoView.getPlayItem().channelInfo) && (null != videoView.getPlayItem().channelInfo.getTitle()) ? videoView.getPlayItem().channelInfo.getTitle() : "";
            dipView.showVideoBuy(videoView.getPlayItem().video, videoView.getPlayItem().payInfo, videoView.getPlayItem().buyInfo, category, listener);
        } else if (null != videoView && null != videoView.getPlayItem() && null != videoView.getPlayItem().liveVideo) {
            dipView.showLiveBuy(videoView.getPlayItem().liveVideo, videoView.getPlayItem().livePayInfo, listener);
        }
        // The panel is made visible even when the play item has neither a video nor a live video,
        // in which case it keeps its earlier content.
        dipView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps numeric codes to the same actions as handlePlayError: 39320 acts like WIFI_NOT_ALLOW
     * and 39321 like VIRTUAL_MOBILE.
     */
    private void handlePlayErrorCode(int code){
        if ( code == 39320) {
            showVirtualView(false);
        } else if ( code == 39321) {
            handleVirtualMobile(true);
        }
    }

    /**
     * Does nothing unless the network is mobile. With mobile autoplay on, playback resumes;
     * otherwise error 1003 is shown.
     */
    private void handleMobileNetwork(boolean fromResume) {
        if (NetworkUtils.isMobileNetwork(appContext)) {
            if (ConfigUtil.isMobileAutoplayEnabled(appContext)) {
                resumePlayback();
            } else {
                showErrorView(1003);
            }
        }
    }

    private void showErrorView(int code) {
        if (recView != null && recView.getVisibility() == View.VISIBLE) {
            recView.setVisibility(View.GONE);
        }
        if (null != dipView) {
            dipView.setVisibility(View.GONE);
        }

        // Stops the audio animation and hides the controller before showing the panel, so none of
        // them stay over the error.
        stopAudioAnimation();
        this.controller.hide();
        this.controller.setControllerShown(false);

        errorContainer.removeAllViews();
        View.OnClickListener retryListener = new ErrorRetryListener(this, code);
        // Code 1003, the mobile-network case, gets a listener that deals with mobile autoplay
        // instead of a plain retry.
        if (code == 1003) {
            retryListener = new MobileAutoplayListener(this);
        }
        // The back action goes to ErrorBackListener, and the container is made visible only after
        // the helper has filled it.
        ErrorViewHelper.showError(errorContainer, code, this.activity, retryListener, null, new ErrorBackListener(this), true);
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showErrorView it does not hide the recommend overlay or the buy panel.
     */
    private void showVirtualView(boolean isForbidden) {
        errorContainer.removeAllViews();
        errorContainer.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        View view = layoutInflater.inflate(R.layout.virtual_layout, errorContainer, false);
        // isForbidden only changes the button label; both cases wire the same back and play
        // listeners.
        if (isForbidden) {
            TextView textView = (TextView) view.findViewById(R.id.btn);
            textView.setText("我们已经帮您找到视频，点击播放");
        } else {
            TextView textView = (TextView) view.findViewById(R.id.btn);
            textView.setText("点击进行播放");
        }

        View backView = view.findViewById(R.id.error_back);
        backView.setOnClickListener(new VirtualBackListener(this));
        View btn = view.findViewById(R.id.btn);
        btn.setOnClickListener(new VirtualPlayListener(this));

        errorContainer.addView(view);

        controller.hide();
        controller.setControllerShown(false);
    }

    /**
     * Shared with the mobile branch of isPlaybackAllowed: if mobile play is not allowed the dialog
     * shows, otherwise playback stops and handleMobileNetwork decides.
     */
    private void handleVirtualMobile(boolean fromResume) {
        if (!DownloadSettingHelper.getInstance(appContext).isMobilePlayAllowed()) {
            stopAndShowDialog();
        } else {
            if (videoView != null) {
                videoView.stop(true);
            }
            handleMobileNetwork(fromResume);
        }
    }

    public void onNetworkDisconnected() {
        if (null != controller)
            controller.setNetworkAvailable(false);
        // Resets the flag so the next showNetworkOffTip can show its toast again.
        networkTipShown = false;
    }

    public boolean isDanmuEnabled() {
        return danmuEnabled;
    }

    public void stopPlayback() {
        if (videoView != null) {
            videoView.stop(true);
        }
        // Removes this fragment from AudioPlayManager even when there was no video view.
        AudioPlayManager.getInstance().abandon(this);
    }

    public boolean isAdShowing() {
        return (videoView != null && videoView.isAdShowing());
    }

    /**
     * Closes only a pause ad that is showing, and reports it as closed by the user.
     */
    public void closeDetailAd() {
        if (null != pauseAd && pauseAd.isShowing()) {
            pauseAd.close(AdEvent.OTHER_USER_CLOSE.getValue());
        }
    }

    public boolean isLive() {
        return (videoView != null && videoView.isLive());
    }

    public boolean hasNext() {
        return (videoView != null && videoView.hasNext());
    }

    public boolean canSeek() {
        return (videoView != null && videoView.canSeek());
    }

    /**
     * Despite the name, it moves to the next item with playNext; for live streams it does nothing.
     */
    public void startPlayback() {
        if (videoView != null && !videoView.isLive()) {
            videoView.playNext();
        }
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    /**
     * The chat view is attached only when it is hosted in the finance activity, chat is enabled
     * and a chat client exists.
     */
    public void attachChatView() {
        if (getContext() instanceof FinanceVideoPlayActivity
                && chatEnabled
                && ((FinanceVideoPlayActivity) getContext()).getRongClient() != null) {
            ((FinanceVideoPlayActivity) getContext()).getRongClient().addChatRoomView(this.chatView);
        }
    }

    /**
     * Codes 4098, 4101 and 4102 give the mobile, no-network and UnicomUtil dialogs. Any other code
     * shows error 1003 in the player and leaves dialog null.
     */
    public void showDialog(int code) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        switch (code) {
            case 4098:
                dialog = DialogUtils.createMobileDialog(activity);
                break;
            case 4101:
                dialog = DialogUtils.createNoNetworkDialog(activity);
                break;
            case 4102:
                dialog = UnicomUtil.createDialog(activity);
                break;
            default:
                showErrorView(1003);
                break;
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // The playlink extra comes first and skips the view_from extra; handleZalneraPlayUri
            // reads its own viewfrom parameter.
            String footerPlayLink = intent.getStringExtra("playlink");
            if (footerPlayLink != null) {
                handleZalneraPlayUri(Uri.parse(footerPlayLink));
            } else {
                viewFrom = intent.getIntExtra("view_from", 26);
                // VIEW intents are routed by URI scheme; any other intent is read from its extras,
                // and only that path refreshes the title here.
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String scheme = data.getScheme();
                        if ("video".equals(scheme)) {
                            handleVideoUri(data);
                        } else if ("pptvs".equals(scheme)) {
                            handlePptvsUri(data);
                        } else if ("ppvod".equals(scheme)) {
                            handlePpvodUri(data);
                        } else if ("zalnera2".equals(scheme)) {
                            handleZalnera2Uri(data);
                        } else {
                            // Unknown schemes go to playUri together with the view_from extra,
                            // which defaults to 26.
                            dispatchUri(data, viewFrom);
                        }
                    }
                } else {
                    playFromIntent(intent);
                    updateTitle();
                }
            }
        }
    }

    public void playUri(Uri data, int viewFrom) {
        Intent intent = activity.getIntent();
        if (videoView != null) {
            videoView.playUri(data, viewFrom + "");
            if (intent != null) {
                // A local file item is attached only when viewFrom is -1 and the activity intent
                // holds a positive local_video_id.
                long id = intent.getLongExtra("local_video_id", -1);
                if (-1 == viewFrom && id > 0) {
                    ChannelVideoView.LocalPlayItem localPlayItem = new ChannelVideoView.LocalPlayItem(activity, id);
                    videoView.setLocalPlayItem(localPlayItem);
                }
            }
        }
        updateTitle();
    }

    public void playChannelInfo(ChannelInfo channelInfo, Video video, int viewFrom, String source) {
        playChannelInfo(channelInfo, video, viewFrom, false, source);
    }

    public void playChannelInfo(ChannelInfo channelInfo, Video video,
                                int viewFrom, boolean isCloudPlay, String source) {
        // Clears nextShown so the next-recommend tip can show again for the new video.
        resetRecommendFlag();
        if (videoView != null) {
            videoView.playChannel(channelInfo, video, viewFrom + "", source);
        }

        // Type-2 channels are checked in the background once per vid; the false entry goes into
        // the cache before the task is queued.
        if(null!=channelInfo
                &&null!=video
                &&2==ParseUtil.parseInt(channelInfo.getType()) ){
            if(!channelCache.containsKey(Long.valueOf(channelInfo.getVid()))){
                channelCache.put(channelInfo.getVid(), false);
                ThreadPool.add(new ChannelCheckTask(this, channelInfo, video));
            }
        }

        // When the last episode of a detailed channel starts outside audio mode, recommendations
        // are preloaded. For example, with episodes a, b and c, playing c queues PreloadTask.
        if (!audioMode && video != null && channelInfo != null
                && channelInfo instanceof ChannelDetailInfo) {
            ChannelDetailInfo selection = (ChannelDetailInfo) channelInfo;
            if (selection.getVideos() != null && !selection.getVideos().isEmpty()) {
                int last = selection.getVideos().size() - 1;
                if (video.getVid() == ((Video) selection.getVideos().get(last)).getVid()) {
                    // If a playlist is already there and recommendations are allowed, it returns
                    // early, which also skips updateTitle.
                    if (playList != null && callback != null && callback.canPlayRecommend()) {
                        return;
                    }
                    ThreadPool.add(new PreloadTask(this, true));
                }
            }
        }

        updateTitle();
    }

    /**
     * A null LiveVideo is still passed to the video view, and the title is refreshed either way.
     */
    public void playLiveProgram(LiveVideo data, int viewFrom, String source) {
        if (videoView != null) {
            videoView.playLive(data, viewFrom + "", source);
        }
        updateTitle();
    }

    public void playDownload(DownloadInfo downloadInfo, int viewFrom) {
        Intent intent = activity.getIntent();
        if (videoView != null) {
            videoView.playDownload(downloadInfo, viewFrom + "");
            // The download play item is set only when the activity has an intent.
            if (intent != null) {
                ChannelVideoView.DownloadPlayItem playItem = new ChannelVideoView.DownloadPlayItem(
                        activity, downloadInfo);
                videoView.setDownloadPlayItem(playItem);
            }
        }
        updateTitle();
    }

    /**
     * Before the view exists the mode is only stored, and onCreateView applies it; afterwards the
     * controller switches first and the other views follow.
     */
    public void setControllerMode(MediaControllerBase.ControllerMode mode) {
        if (!viewCreated) {
            controllerMode = mode;
        } else {
            controller.setMode(mode);
            changeControllerMode(mode);
        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void onPlayError(PlayError error) {
        // Before the view exists only the latest error is kept; onCreateView calls this method
        // again once viewCreated is true.
        if (!viewCreated) {
            this.pendingError = error;
        } else {
            int code = 0;
            // DETAIL_NO_NETWORK maps to 1004, DETAIL_REQUEST_ERROR to 412 and EPISODE_OFFLINE to
            // 410. PLAY_ERROR keeps code 0 and reaches showErrorView(0).
            if (error == PlayError.WIFI_NOT_ALLOW
                    || error == PlayError.VIRTUAL_MOBILE) {
                handlePlayError(error);
                return;
            } else if (error == PlayError.DETAIL_NO_NETWORK) {
                code = 1004;
            } else if (error == PlayError.DETAIL_REQUEST_ERROR) {
                code = 412;
            } else if (error == PlayError.EPISODE_OFFLINE) {
                code = 410;
            } else if (error == PlayError.VIRTUAL_FORBIDDEN) {
                showVirtualView(true);
                return;
            }
            showErrorView(code);
        }
    }

    public void setPlaySource(PlaySource source) {
        if (videoView != null) {
            videoView.setPlayMode(source);
        }
        updateTitle();
    }

    /**
     * Receiving messages turns chat back on, even after closeChat, and attaches the view before
     * the messages are set.
     */
    public void setChatMessages(BoundedCache<ChatMessage> messages) {
        if (!chatEnabled) {
            chatEnabled = true;
        }
        attachChatView();
        if (chatView != null) {
            chatView.setMessages(messages);
        }
    }

    public void reportPlayEvent(String event) {
        long curTime;
        // videoView must be non-null. Live streams use the live clock and VOD uses the playback
        // position.
        if (!videoView.isLive()) {
            curTime = videoView.getCurrentPosition();
        } else {
            curTime = videoView.getLiveCurTime();
        }
        long videoId;
        if (isLive()) {
            videoId = videoView.getLiveVideo().getVid();
        } else {
            videoId = videoView.getVideo().vid;
        }
        // The time is divided by 100 before sending, so a position of 12345 is sent as 123.
        DanmuSendHelper.send(appContext, event, String.valueOf(videoId), videoView.isLive(), curTime / 100, null);
        // The message is also added to the local danmu view when it is open, so the sender sees it
        // at once.
        if (null != danmuController) {
            danmuController.addDanmu(event, isLive());
        }
    }

    /**
     * Replaces the sections of the current live video; with no live video the list is dropped.
     */
    public void setLiveSelections(List<LiveSection> siList) {
        LiveVideo liveProgram = getLiveProgram();
        if (null != liveProgram) {
            liveProgram.sections = siList;
        }
    }

    public void setAudioMode(boolean isAudioMode) {
        // The manager is registered or unregistered before audioMode changes, and the flip
        // animation runs on every call, even when the mode does not change.
        if (isAudioMode) {
            AudioPlayManager.getInstance().setFragment(this);
            AudioPlayManager.getInstance().register(this.appContext, this);
        } else {
            AudioPlayManager.getInstance().setFragment(null);
            AudioPlayManager.getInstance().unregister(this.appContext, this);
        }
        this.audioMode = isAudioMode;
        if (videoView != null) {
            videoView.setAudioMode(isAudioMode);
        }

        animateFlip(isAudioMode);

    }

    /**
     * Unlike attachChatView it ignores chatEnabled and always removes the view when a chat client
     * exists.
     */
    public void detachChatView() {
        if (getContext() instanceof FinanceVideoPlayActivity
                && ((FinanceVideoPlayActivity) getContext()).getRongClient() != null) {
            ((FinanceVideoPlayActivity) getContext()).getRongClient().removeChatRoomView(this.chatView);
        }
    }

    public void setPlayErrorCode(int code) {
        if (!viewCreated) {
            pendingErrorCode = code;
        } else {
            LogUtils.error("july06:setPlayError=" + code);
            // 39319 opens the virtual panel with its forbidden text, 39320 and 39321 go to
            // handlePlayErrorCode, and every other code shows the error panel.
            if(code == 39319){
                showVirtualView(true);
                return;
            }else if( code == 39321 || code == 39320){
                handlePlayErrorCode(code);
                return;
            }
            showErrorView(code);
        }
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    /**
     * Takes effect right away through updateTitle once the view exists.
     */
    public void setFullTitleVisibility(int visibility) {
        this.fullTitleVisibility = visibility;
        updateTitle();
    }

    /**
     * This build has no DLNA casting, so there is no cast button to show and the player is never
     * casting.
     */
    public void setFullDlnaVisibility(int visibility) {
    }

    public boolean isCasting() {
        return false;
    }

    /**
     * The lock state comes from the controller callback object, not from a field kept here.
     */
    public boolean isLocked() {
        return playerData.isLocked();
    }

    /**
     * VR video keeps its own orientation; other video follows the sensor.
     */
    public boolean isOrientationFixed() {
        return isVrVideo;
    }

    /**
     * Turns chat off and detaches the view; setChatMessages turns it back on.
     */
    public void closeChat() {
        if (chatEnabled) {
            chatEnabled = false;
        }
        detachChatView();
    }

    /**
     * Closes the preroll ad only while it is showing, passing the given code as the close reason.
     */
    public void updatePrerollAd(int code) {
        if (null != prerollAd && prerollAd.isShowing()) {
            prerollAd.close(code);
        }
    }

    /**
     * Works on rootView rather than the window's decor view. Any failure, including a missing
     * field on an older platform, is caught and logged, leaving the flags unchanged.
     */
    protected void setImmersiveMode(boolean ok) {
        try {
            final View decorView = rootView;
            if (decorView != null) {
                int flag = decorView.getSystemUiVisibility();
                // The two flag values are read by reflection from View's static fields.
                Field field = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = field.getInt(null);
                field = View.class.getDeclaredField("SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
                int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = field.getInt(null);

                // The visibility listener is installed only once per fragment.
                if (!systemUiListenerSet) {
                    systemUiListenerSet = true;
                    decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
                }

                // true adds the three hide flags and false clears them; all other bits stay as
                // they were.
                if (ok) {
                    flag |= SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    flag |= SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(flag);
                } else {
                    flag &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    flag &= ~SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    flag &= ~SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(flag);
                }
            }
        } catch (Throwable e) {
            LogUtils.error("error when hide navigation");
        }
    }

    /**
     * A mode 1 tip with a fixed "15" in its text and a buy button, hidden after 3000 ms.
     */
    public void showDubiTrialTip() {
        if (isAdded()) {
            showPlayTip(1, getString(R.string.dubi_buy_tip6, "15"), getString(R.string.detail_dip_buy_now), 3000, new DubiTrialBuyClickListener(this));
        }
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * Works only in audio mode. sync true toggles playback, pausing when playing and resuming when
     * paused; sync false only reports the current state.
     */
    public void syncUdpPlay(boolean sync) {
        if (null != videoView && audioMode) {
            if (videoView.isPlayStarted()) {
                if (videoView.isPlaying()) {
                    if (sync) {
                        videoView.pause();
                        AudioPlayManager.getInstance().updateState(this, appContext, videoView.getTitle(), false);
                    } else {
                        AudioPlayManager.getInstance().updateState(this, appContext, videoView.getTitle(), true);
                    }
                } else {
                    if (sync) {
                        videoView.resume();
                        AudioPlayManager.getInstance().updateState(this, appContext, videoView.getTitle(), true);
                    } else {
                        AudioPlayManager.getInstance().updateState(this, appContext, videoView.getTitle(), false);
                    }
                }
            } else {
                // When playback has not started, the reported state is not playing.
                AudioPlayManager.getInstance().updateState(this, appContext, videoView.getTitle(), false);
            }
        }
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public boolean isPlayingVideo() {
        return null != videoView && videoView.isPlayingVideo();
    }

    /**
     * Runs UiUpdateTask on the UI thread; it does nothing without an activity.
     */
    public void postUiUpdate() {
        if (null != activity) {
            activity.runOnUiThread(new UiUpdateTask(this));
        }
    }

    /**
     * Called when the display is ready to decide whether playback may start. It shows the audio
     * view first in audio mode, then applies the autoplay, local-file, offline and network-type
     * checks in that order.
     */
    public void onDisplayReady() {
        if (videoView == null || activity == null) {
            return;
        }
        if (audioMode) {
            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.VISIBLE);
            audioAnimation.start();
        }

        // nextAction is reset before resumePlayback runs, so a pending PLAY_NEXT or PLAY_VIDEO is
        // dropped here.
        nextAction = NextAction.PLAY;
        if (!autoPlayOnResume) {
            return;
        }
        // Local and downloaded files skip all network checks.
        if (videoView.isLocalPlay() || videoView.isDownloadPlay()) {
            LogUtils.error("本地文件");
            resumePlayback();
            return;
        }
        Context appContext = activity.getApplicationContext();
        // Offline: the toast shows only when playback has not started yet, and either way nothing
        // resumes.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            if (videoView.isPlayStarted()) {
                LogUtils.error("已经播放起来，断网，不弹框");
            } else {
                Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // This local appContext hides the field of the same name for the rest of the method.
        boolean isMobileNet = NetworkUtils.isMobileNetwork(appContext);
        if (!isMobileNet) {
            if (dipView != null) {
                dipView.setVisibility(View.GONE);
            }
            if (controller != null) {
                controller.setVisibility(View.VISIBLE);
            }
            resumePlayback();
        } else {
            LogUtils.error("移动网络");
            // On mobile with mobile play allowed, the callback hears about the current video, the
            // player stops, and handleMobileNetwork decides between resuming and error 1003.
            if (!DownloadSettingHelper.getInstance(appContext).isMobilePlayAllowed()) {
                stopAndShowDialog();
            } else {
                if (callback != null && videoView != null && videoView.getPlayItem() != null) {
                    callback.onVideoChanged(videoView.getPlayItem().video);
                }
                if (videoView != null) {
                    videoView.stop(true);
                }
                handleMobileNetwork(false);
            }
        }
    }

    /**
     * Streamed playback closes the preroll ad, stops fully and sets homePressed; local or
     * downloaded playback only tells a showing preroll ad, and only when the player is not idle.
     */
    public void onHomePressed() {
        if (videoView == null) {
            return;
        }

        if (!videoView.isLocalPlay() && !videoView.isDownloadPlay()) {
            if (prerollAd != null) {
                prerollAd.close(AdEvent.HOMEBTN_PRESS_IN_3G.getValue());
            }
            videoView.stop(true);
            videoView.homePressed = true;
        } else if (!videoView.isIdle() && prerollAd != null && prerollAd.isShowing()) {
            prerollAd.onHomePressed();
        }
        // Always runs once a video view exists.
        AudioPlayManager.getInstance().abandon(this);
    }

    /**
     * videoView must be non-null. The order is next item, then pending video, then a fresh start;
     * when playback has already started and nothing is pending, it does nothing.
     */
    public void resumePlayback() {
        if (nextAction == NextAction.PLAY_NEXT && videoView.hasNext()) {
            videoView.playNext();
            nextAction = NextAction.PLAY;
        } else if (nextAction == NextAction.PLAY_VIDEO && pendingVideo != null) {
            videoView.playVideo(pendingVideo);
            nextAction = NextAction.PLAY;
            pendingVideo = null;
        } else if (!videoView.isPlayStarted()) {
            videoView.setStartTime(lastResumeTime);
            videoView.play();
            restoreController();
        }
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Unregisters from PlayerFragmentManager first; exceptions from pausing the VR surface are
     * caught and logged.
     */
    public void onActivityPause() {
        PlayerFragmentManager.getInstance().unregister(this);
        if(this.vrSurfaceView!=null) {
            try {
                LogUtils.error("zhangsan ==> vrSurfaceView onPause : " + this.vrSurfaceView);
                this.vrSurfaceView.onPause();
            } catch (Exception e) {
                LogUtils.error("zhangsan ==> vrSurfaceView onPause : " + e, e);
            }
        }
        // Pauses when audio mode is off, or when the buy panel is visible in audio mode, so audio
        // keeps playing in the background otherwise.
        if (videoView != null && (!audioMode || (dipView != null && dipView.getVisibility() == View.VISIBLE)) && videoView != null) {
            // The flag is true when the activity is gone or finishing, or for VR video.
            videoView.pausePlayer((activity == null || activity.isFinishing() || isVrVideo));
            // With the buy panel visible the player is stopped completely instead of only paused.
            if (null != dipView && View.VISIBLE == dipView.getVisibility()) {
                videoView.stop(true);
            }
        }
    }

    /**
     * The mirror of onActivityPause: it registers, resumes the VR surface, reapplies the system
     * bars and re-registers audio mode.
     */
    public void onActivityResume() {
        PlayerFragmentManager.getInstance().register(this);
        if(this.vrSurfaceView!=null) {
            try {
                LogUtils.error("zhangsan ==> vrSurfaceView onResume : " + this.vrSurfaceView);
                this.vrSurfaceView.onResume();
            } catch (Exception e) {
                LogUtils.error("zhangsan ==> vrSurfaceView onResume : " + e, e);
            }
        }
        updateSystemUi(this.controllerMode);
        // In audio mode the order is set fragment, abandon, then register again.
        if (audioMode) {
            AudioPlayManager.getInstance().setFragment(this);
            AudioPlayManager.getInstance().abandon(this);
            AudioPlayManager.getInstance().register(this.appContext, this);
        }
        this.restoreController();

        // Playback resumes unless the user paused it; controller is used without a null check.
        if (videoView != null && !this.controller.isUserPaused()) {
            videoView.resumePlayer();
        }
    }

    /**
     * When playback has started it calls videoView.resume(), and in audio mode with an active
     * manager it reports the state without toggling it.
     */
    public void pauseIfPlaying() {
        boolean isPlaying = true;
        if (videoView == null || !videoView.isPlayStarted()) {
            isPlaying = false;
        }
        if (isPlaying) {
            videoView.resume();
            if (audioMode && AudioPlayManager.getInstance().isActive()) {
                syncUdpPlay(false);
            }
        }
    }

    /**
     * When playback has started it calls videoView.pause(), and in audio mode with an active
     * manager it reports the state without toggling it.
     */
    public void resumeIfPlaying() {
        boolean isPlaying = true;
        if (videoView == null || !videoView.isPlayStarted()) {
            isPlaying = false;
        }
        if (isPlaying) {
            videoView.pause();
            if (audioMode && AudioPlayManager.getInstance().isActive()) {
                syncUdpPlay(false);
            }
        }
    }

    /**
     * A missing video view counts as idle.
     */
    public boolean isPlayerIdle() {
        return videoView == null || videoView.isIdle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 forwards a successful full-screen result to the controller. 11 and 21 refresh
        // playback after login, 12 and 22 after becoming VIP, with refresh codes 3 and 22; other
        // requests are ignored.
        if (10 == requestCode
                && Activity.RESULT_OK == resultCode) {
            controller.onFullScreenResult();
        } else if (11 == requestCode) {
            if (AccountPreferences.getLogin(appContext)) {
                videoView.refreshPlay(3);
            }
        } else if (21 == requestCode) {
            if (AccountPreferences.getLogin(appContext)) {
                videoView.refreshPlay(22);
            }
        } else if (12 == requestCode) {
            if (AccountPreferences.isVip(appContext)) {
                videoView.refreshPlay(3);
            }
        } else if (22 == requestCode) {
            if (AccountPreferences.isVip(appContext)) {
                videoView.refreshPlay(22);
            }
        }
    }

    /**
     * getActivity() is expected to be non-null here, since both contexts are taken from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AudioPlayManager singleton is initialised on every fragment creation.
        AudioPlayManager.getInstance().init();
        appContext = getActivity().getApplicationContext();
        activity = getActivity();
        UnicomUtil.register(this);
        if (appContext != null) {
            // PlayerHelperTask runs on the thread pool; nothing here waits for it.
            ThreadPool.add(new PlayerHelperTask(this));
        }

        if (null != savedInstanceState) {
            isVrVideo = savedInstanceState.getBoolean("extra_is_vr_video",false);
            chatId = savedInstanceState.getString("extra_chat_id");
        }
        // Arguments override any values restored from saved state.
        if (null != getArguments()) {
            isVrVideo = getArguments().getBoolean("extra_is_vr_video",false);
            chatId = getArguments().getString("extra_chat_id");

        }
    }

    /**
     * The layout is inflated and wired only once per fragment instance; later calls reuse
     * rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_player, container, false);
            animTarget = rootView.findViewById(R.id.root);

            //浮候推荐播放区域
            recView = rootView.findViewById(R.id.player_recommend);
            //异常显示区域
            errorContainer = (ViewGroup) rootView.findViewById(R.id.error_content);

            // Danmu
            danmuLayout = (DanmuLayout) rootView.findViewById(R.id.player_danmu);

            //进行control控制的区域
            controller = (VideoPlayerController) rootView.findViewById(R.id.player_control);

            // The controller gets its callback before the gesture view and video view are wired to
            // it.
            controller.setControllCall(playerData);
            //进行手势的区域
            gestureView = (ControllerGeatureView) rootView.findViewById(R.id.player_touch);

            ///////chat room view//////////
            chatView = (FullChatRoomView) rootView.findViewById(R.id.chat_view);
            chatView.setChatRoomId(chatId);
            attachChatView();


            // VR video skips gesture wiring; below, the VR surface gets a click listener instead.
            if (!isVrVideo) {
                gestureView.setGeatureCallback(controller.getGeatureCallback());
                controller.setTouchView(gestureView);
            }

            videoView = (ChannelVideoView) rootView.findViewById(R.id.videoview);
            audioView = (ImageView) rootView.findViewById(R.id.audioview);

            audioAnimation = new AudioAnimationDrawable(activity);
            audioView.setImageDrawable(audioAnimation);



            prerollAd = (CommonAdWraper) rootView.findViewById(R.id.preroll_ad_wraper);
            pauseAd = (CommonAdWraper) rootView.findViewById(R.id.pause_ad_wraper);
            // The overlay ad is created in code, unlike the two ads taken from the layout.
            overlayAd = new CommonAdWraper(getActivity(), AdConstants.OVERLAY);

            // Copied once; calling setAutoPlayEnabled after inflation does not reach the video
            // view.
            videoView.autoPlay = autoPlayEnabled;
            videoView.setKeepPlayer(keepPlayer);
            
            if(isVrVideo) {
                vrSurfaceView = (VRSurfaceView) rootView.findViewById(R.id.vrvideoview);
                vrSurfaceView.setVisibility(View.VISIBLE);

                PanoramicRenderer vrrender = new PanoramicRenderer(appContext);

                // The VR renderer uses the software or hardware player singleton according to the
                // decode setting, and the video view is told which one.
                if(PlayerSettings.isSoftwareDecode(appContext)){
                    vrrender.setPlayer(SoftwarePlayer.getInstance(appContext));
                    videoView.softDecode = true;
                } else {
                    vrrender.setPlayer(HardwarePlayer.getInstance(appContext));
                    videoView.softDecode = false;
                }

                vrSurfaceView.setRenderer(vrrender);
                videoView.vrMode = true;
                vrSurfaceView.init();

                boolean drag = PlayerSettings.isDragMode(appContext);
                vrSurfaceView.setDragMode(drag);
                vrSurfaceView.setGyroMode(PlayerSettings.isGyroMode(appContext));
                // Touch control is turned on only when gyro mode is off.
                if (!PlayerSettings.isGyroMode(appContext)) {
                    vrSurfaceView.enableTouch(true);
                }
                vrSurfaceView.setOnClickListener(controller.getGeatureCallback());
            }

            // Runs after the VR setup and before the recommend parameters and state listener are
            // set.
            initPlayerCallbacks();
            if (activity != null && activity.getIntent() != null) {
                Intent intent = activity.getIntent();
                videoView.setRecommendParams(intent.getStringExtra("ru_link"), intent.getStringExtra("zt"));
            }

            // State changes from the player go to ChannelStateListener.
            videoView.setOnStateChangeListener(stateListener);

            //外面执行setControllerMode方法，执行后controllerMode不为NONE
            if (controllerMode != MediaControllerBase.ControllerMode.NONE) {
                //进行分发，改变控制器状态
                controller.setMode(controllerMode);
                if (controller.isHalfMode()) {
                    if (isHalfScreen)
                        videoView.setScreenType(3);
                    else
                        videoView.setScreenType(0);
                } else if (controller.isFullMode()) {
                    int screenType = PlayerSettings.getFullScreenType(this.appContext);
                    videoView.setScreenType(screenType);
                }
            }

            // PlayerRegistryListener is bound to this fragment.
            playStatsTracker = new PlayStatsTracker(appContext,
                    new PlayerRegistryListener(this));

            if( costEnd>0 && costStart>0) {
                videoView.setDtailCost(costEnd - costStart);
            }
            
            // Must be set before the pending errors are replayed, or onPlayError and
            // setPlayErrorCode would store them again.
            viewCreated = true;

            notifyCallbackReady();

            if (pendingError != null) {
                onPlayError(pendingError);
            }

            if (pendingErrorCode != -1) {
                setPlayErrorCode(pendingErrorCode);
            }
        }

        // A cached rootView may still sit in an old parent; adding a view that has a parent throws
        // IllegalStateException, so it is detached first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Looked up on every call, including calls that reuse the cached view.
        dipView = (ChannelDetailDipView) rootView.findViewById(R.id.dip_view);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Only the VR reference is dropped; the video view is freed through release.
        vrSurfaceView=null;

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        UnicomUtil.unregister(this);

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (null != controller)
            controller.release();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes message 1 so it is not handled while paused; onResume queues it again.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Message 1 is sent only when none is queued and the user has not paused from the
        // controller.
        if (!handler.hasMessages(1) && (controller == null || !controller.isUserPaused())) {
            handler.sendEmptyMessage(1);
        }
        // UnicomUtil.register is also called in onCreate and onStart.
        UnicomUtil.register(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the VR flag is saved; onCreate reads it back.
        if(outState!=null) {
            outState.putBoolean("extra_is_vr_video", isVrVideo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UnicomUtil.register(this);
        // The null check keeps the receiver registered at most once; onStop unregisters it and
        // sets it back to null.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver(this);
            // Battery changed will be trigged when charging or discharging,
            // can be used to update battery information in controller.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Battery-changed is a sticky broadcast, so the current state arrives right after
            // registering.
            appContext.registerReceiver(batteryReceiver, filter);
        }

        // Restarts the audio animation that onStop paused, if the audio view is still showing.
        if (audioMode && audioView.getVisibility() == View.VISIBLE) {
            audioAnimation.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (batteryReceiver != null) {
            appContext.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        UnicomUtil.unregister(this);
        if (audioMode && audioView.getVisibility() == View.VISIBLE) {
            audioAnimation.stop();
        }
    }

    /**
     * UDP is switched off only when this fragment is the current one, or there is none, and no
     * download is running.
     */
    public void onExit() {
        VideoPlayerFragment videoPlayFragment = PlayerFragmentManager.getInstance().getCurrent();
        if (videoPlayFragment == null || videoPlayFragment == this) {
            if (DownloadHelper.getVideoDownloadingNum(appContext) <= 0) {
                UdpUtil.setEnabled(false);
                LogUtils.error("close udp");
            }
        }
        if (videoView != null) {
            // In audio mode with the buy panel hidden and video still playing, the state is
            // reported and the method returns without stopping, so audio continues.
            if (audioMode && (dipView == null || dipView.getVisibility() != View.VISIBLE)) {
                if (videoView.isPlayingVideo()) {
                    if (null != activity && !activity.isFinishing()) {
                        syncUdpPlay(false);
                        return;
                    }
                } else {
                    AudioPlayManager.getInstance().abandon(this);
                }
            }
            // In every other case the player is stopped.
            videoView.stop(true);
        }
    }

    /**
     * Closes the ads, releases the video view and then both shared player singletons; videoView
     * must be non-null.
     */
    public void release() {
        if (audioMode) {
            AudioPlayManager.getInstance().release(this);
            AudioPlayManager.getInstance().unregister(appContext, this);
        }
        if (null != prerollAd && prerollAd.isShowing()) {
            prerollAd.close(AdEvent.OTHER_USER_CLOSE.getValue());
        }
        if (null != overlayAd && overlayAd.isShowing()) {
            overlayAd.close(0);
        }
        videoView.release();
        SoftwarePlayer.release();
        HardwarePlayer.release();
    }

    public boolean isCloudPlaying() {
        return (null != videoView && videoView.isPlaying());
    }

    public boolean isPlayerActive() {
        return (null != videoView && videoView.isPlayStarted());
    }

    /**
     * Skipping needs both the config switch and a logged-in user.
     */
    public void onSkipAd() {
        if (ConfigUtil.isSkipAdEnable(appContext)
                && AccountPreferences.getLogin(activity)) {
            if (null != videoView) {
                videoView.skipAd();
            }
        }
    }

    public VideoPlayerController getController() {
        return controller;
    }

    public LiveVideo getLiveProgram() {
        return videoView.getLiveVideo();
    }

    public void refreshController() {
        this.controller.refresh();
    }

    /**
     * The network tip is never requested through this method.
     */
    public boolean shouldShowNetworkTip() {
        return false;
    }

    /**
     * The toast shows once per disconnect: only for streamed playback, only while offline, and not
     * again until onNetworkDisconnected or onNetworkOn clears the flag.
     */
    public void showNetworkOffTip() {
        if (!networkTipShown && null != videoView && !videoView.isDownloadPlay() && null != appContext
                && !NetworkUtils.isNetworkAvailable(appContext)) {
            PlayerToast.show(appContext.getResources().getString(R.string.player_network_off), appContext);
            networkTipShown = true;
        }
    }

    public void onNetworkOn() {
        if (null != controller) {
            controller.setNetworkAvailable(true);
        }

        // Switching to a mobile network shows a toast, except for downloaded playback.
        if (null != videoView && !videoView.isDownloadPlay() && null != appContext
                && NetworkUtils.isMobileNetwork(appContext)) {
            PlayerToast.show(appContext.getResources().getString(R.string.player_mobile_on), appContext);
        }
        networkTipShown = false;
    }

    /**
     * The host's hooks. This class calls onPlayerReady after the view is built, canPlayRecommend
     * before recommending, and onVideoChanged on the mobile-network path; it also passes the
     * callback to the video view.
     */
    public interface Callback {
        public void onPlayStart();
        public void onStatusChanged(int status);
        public void onPositionChanged(long position);
        public void onVideoChanged(Video video);
        public void onLiveChanged(LiveProgram liveProgram);
        public void onModeChanged(MediaControllerBase.ControllerMode mode);
        public boolean canPlayRecommend();
        public void onPlayerReady();
        public void onPlayFinished();
        public void onShareClick(int width);
    }

    /**
     * onPlayError turns these into panels: three values open virtual-play or mobile handling,
     * three map to error codes, and PLAY_ERROR shows error code 0.
     */
    public enum PlayError {
        VIRTUAL_FORBIDDEN,EPISODE_OFFLINE, DETAIL_REQUEST_ERROR, DETAIL_NO_NETWORK, PLAY_ERROR, VIRTUAL_MOBILE, WIFI_NOT_ALLOW
    }
}
