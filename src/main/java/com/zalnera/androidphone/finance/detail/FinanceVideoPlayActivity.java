/*
 * Hosts a video player above a detail pane and keeps the two in step: onCreate reads the intent,
 * adds one of three detail fragments by play type and the player fragment, then applies the first
 * display mode. Detail fragments report back through the DetailHost callbacks, which build a
 * PlaySource and hand it to playVideo. An accelerometer listener drives switching between
 * half-screen and full-screen, and each switch pauses or resumes the detail pane and resizes the
 * player. A chat-room client shared by play types 2 and 3 is joined in onResume, disconnected in
 * onPause and reported on in onDestroy.
 */
package com.zalnera.androidphone.finance.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.ad.vast.event.AdEventType;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveSection;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.SourceHelper;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.pptvstatictics.PPTVStatisticsManager;
import com.zalnera.android.util.umeng.UmengManager;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.VideoPlayerFragment.Callback;
import com.zalnera.androidphone.layout.VideoPlayerFragment.PlayError;
import com.zalnera.androidphone.rongclound.ChatRoomManager;
import com.zalnera.androidphone.finance.detail.callback.DataCallback;
import com.zalnera.androidphone.ui.detail.orientation.DisplayMode;
import com.zalnera.androidphone.ui.detail.orientation.OrientationCallback;
import com.zalnera.androidphone.ui.detail.orientation.SensorOrientationListener;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;

import java.util.ArrayList;
import java.util.List;

/**
 * The play type read in onCreate picks which of videoFragment, contentFragment or channelFragment
 * exists; most methods branch on playType and also null-check that fragment, so a play type with
 * no matching fragment, such as the default 0, simply skips those branches.
 */
public class FinanceVideoPlayActivity extends FragmentActivity implements DetailHost, OrientationCallback {
    LiveProgram video;
    ChannelListInfo playlist;
    Video currentVideo;
    private ChatRoomManager rongClient;
    private FrameLayout maskView;

    private LinearLayout videoLayout;
    /**
     * Built at field initialisation with this activity, so the callback exists before onCreate
     * hands it to the player fragment.
     */
    private Callback playerCallback = new FinanceVideoPlayCallback(this);
    VideoPlayerFragment playerFragment;
    private Intent intent;
    // chatroom id
    private String chatId;
    private String contentId;
    private String cid;
    /**
     * Half-screen player height in pixels, computed once in initViews and reused whenever
     * changeLayoutMode returns to half play.
     */
    private int videoHeight;
    private int viewFrom;
    // 3: 视频, 2: 财经内容, 1: 频道详情
    int playType;

    // Views
    FrameLayout popView;
    FinanceLiveDetailFragment contentFragment;
    VodDetailFragment channelFragment;

    // data
    DataCallback popViewContent;
    private VideoDetailFragment videoFragment;
    private ShareDialog shareDialog;

    /**
     * Computes the source type from viewFrom, ends any running content or ad, sets the new source
     * and then decides from the network and the WiFi autoplay setting whether to start.
     */
    private void playVideo(PlaySource source, boolean playNow) {
        // 计算sourceType
        if (source != null) {
            source.sourceType = SourceHelper.build(viewFrom);
        }
        // Ending the current content or ad before setPlaySource lets the switch be reported as an
        // episode change for the old source rather than the new one.
        if (playerFragment.isCloudPlaying() || playerFragment.isAdShowing()) {// 结束正在播放的内容或广告
            playerFragment.updatePrerollAd(AdEventType.SWITCH_EPISODE.getValue());
            playerFragment.closeDetailAd();
        }
        playerFragment.setPlaySource(source);
        // With neither WiFi nor a mobile network, an error is shown on the player right after the
        // source is set.
        if (!NetworkUtils.isWifiNetwork(this) && !NetworkUtils.isMobileNetwork(this)) {
            onPlayError(PlayError.DETAIL_REQUEST_ERROR);
        }

        // 根据网络类型和WiFi自动播放设置决定是否立即播放
        if (playNow) {
            // With playNow, WiFi with autoplay on or any mobile network starts playback; WiFi with
            // autoplay off shows WIFI_NOT_ALLOW; with no network neither branch runs, so the error
            // raised above stays on screen.
            if ((NetworkUtils.isWifiNetwork(this) && ConfigUtil.isWifiAutoplayEnabled(getApplicationContext())) || NetworkUtils.isMobileNetwork(this)) {
                playerFragment.resumePlayback();
            } else if (NetworkUtils.isWifiNetwork(this) && !ConfigUtil.isWifiAutoplayEnabled(getApplicationContext())) {
                playerFragment.onPlayError(PlayError.WIFI_NOT_ALLOW);
            }
        } else {
            // Without playNow, playback resumes whatever the network is.
            playerFragment.resumePlayback();
        }
    }


    /**
     * A connection status of 0 leads to quitRoom with the room id and 30; any other status
     * connects, first fetching a token asynchronously when none is stored in the account
     * preferences.
     */
    private void joinChatRoom(String roomId) {
        if (rongClient.getConnectionStatus() == 0) {
            rongClient.quitRoom(roomId, 30);
        } else {
            String rongCloudToken = AccountPreferences.getRongIMToken(this);
            if (TextUtils.isEmpty(rongCloudToken)) {
                rongClient.fetchTokenAsync(roomId, true);
            } else {
                rongClient.connectAndJoin(rongCloudToken, roomId, true);
            }
        }
    }
    /**
     * Acts on the listener's target mode, not its current mode, and copies the target into the
     * display mode. The change flag is true for explicit switches such as start-up and back press,
     * which force an orientation; false for sensor events, which only follow the sensor's
     * orientation when auto-rotate is on. A target that is neither mode only refreshes the
     * controller mode.
     */
    void changeLayoutMode(boolean change) {
        LogUtils.error("change the layout---------" + sensorListener.getDisplayMode() + "  ");
        if (sensorListener.getTargetMode() == DisplayMode.MODE_FULLPLAY) {
            // The detail pane is paused before the player takes the whole window.
            pauseContent();
            if (sensorListener != null)
                sensorListener.setDisplayMode(sensorListener.getTargetMode());
            videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (change) {
                // When the listener's landscape and portrait orientations are equal, that value is
                // requested; otherwise plain landscape is forced.
                if(sensorListener.landscapeOrientation == sensorListener.portraitOrientation) {
                    setRequestedOrientation(sensorListener.landscapeOrientation);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强制横向播放
                }
            } else if (sensorListener != null && sensorListener.isAutoRotate()) {
                setRequestedOrientation(sensorListener.landscapeOrientation);
            }
            // Full play hides the status bar and keeps the screen on; half play clears the
            // fullscreen flag but still keeps the screen on.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (sensorListener.getTargetMode() == DisplayMode.MODE_HALFPLAY) {
            resumeContent();
            if (sensorListener != null)
                sensorListener.setDisplayMode(sensorListener.getTargetMode());
            videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
            if (change) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (sensorListener != null && sensorListener.isAutoRotate()) {
                setRequestedOrientation(sensorListener.portraitOrientation);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Read after the display mode was updated above, so the controller matches the mode just
        // applied.
        playerFragment.setControllerMode(sensorListener.getDisplayMode() == DisplayMode.MODE_FULLPLAY
                ? ControllerMode.FULL : ControllerMode.HALF);
    }

    /**
     * Runs from onResume; for play type 1 or a missing fragment it does nothing.
     */
    private void resumePlayback() {
        if (playType == 3 && videoFragment != null) {
            videoFragment.resumeChatRoom();
        } else if (playType == 2 && contentFragment != null) {
            contentFragment.onPageRelease();
        }
    }

    private void pauseChat() {
        ChatRoomManager.disconnect();
    }

    /**
     * Must run after setContentView, and before initPlayMode, because changeLayoutMode resizes
     * videoLayout.
     */
    private void initViews() {
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        // Uses the shorter screen side so the height is the same whichever way the device is held.
        int max = getResources().getDisplayMetrics().widthPixels < getResources().getDisplayMetrics().heightPixels
                ? getResources().getDisplayMetrics().widthPixels : getResources().getDisplayMetrics().heightPixels;
        // 16:9 of that side, floored at 180dp. On a 1080x1920 screen at density 3: 1080*9/16 = 607
        // by integer division, 180dp = 540px, so the height is 607.
        videoHeight = Math.max(max*9/16, (int) DisplayUtil.dip2px(this, 180.0));
        videoLayout.getLayoutParams().height = videoHeight;

        maskView = (FrameLayout) findViewById(R.id.detail_player_mask);
        popView = (FrameLayout) findViewById(R.id.popup_view);
    }

    /**
     * A show_player extra of 0 opens full-screen; any other value, including the default 2, opens
     * half-screen.
     */
    private void initPlayMode() {
        int playMode = intent.getIntExtra("show_player", 2);
        if (playMode == 0) {
            sensorListener.setTargetMode(DisplayMode.MODE_FULLPLAY);
        } else {
            sensorListener.setTargetMode(DisplayMode.MODE_HALFPLAY);
        }
        // Needs sensorListener, videoLayout and playerFragment already set, which the order in
        // onCreate ensures.
        changeLayoutMode(true);
    }

    /**
     * Reads chatId into the fragment arguments, so loadContent must have set it first; for play
     * type 1 it stays null.
     */
    private void addPlayerFragment() {
        playerFragment = new VideoPlayerFragment();
        boolean isVRVideo = intent.getBooleanExtra("extra_is_vr_video", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_vr_video", isVRVideo);
        bundle.putString("extra_chat_id", chatId);
        playerFragment.setArguments(bundle);

        playerFragment.setCallback(playerCallback);
        getSupportFragmentManager().beginTransaction().add(R.id.miniplayer, playerFragment).commit();
    }

    /**
     * Every play type except 1 gets a chat client, including an unknown type.
     */
    private void loadContent() {
        if (playType != 1) {
            initRongClient();
        }
        if (playType == 3) {
            video = (LiveProgram)intent.getSerializableExtra("video");
            cid = intent.getStringExtra("cid");
            // The chat room id comes from the program id, e.g. id 42 gives "tv_42"; a missing
            // program gives "tv_0".
            chatId = "tv_" + (video == null ? 0L : video.getId());
            videoFragment = VideoDetailFragment.newInstance(video, cid, viewFrom);
            getSupportFragmentManager().beginTransaction().add(R.id.finance_detail, videoFragment).commit();
        } else if (playType == 2) {
            contentId = intent.getStringExtra("contentid");
            // String concatenation turns a missing contentid extra into "finance_null".
            chatId = "finance_" + contentId;
            contentFragment = FinanceLiveDetailFragment.newInstance(contentId);
            getSupportFragmentManager().beginTransaction().add(R.id.finance_detail, contentFragment).commit();
        } else if (playType == 1){
            ChannelInfo detail = (ChannelInfo)intent.getSerializableExtra("detail");
            channelFragment = VodDetailFragment.newInstance(detail);
            getSupportFragmentManager().beginTransaction().add(R.id.finance_detail, channelFragment).commit();
        }
    }

    private void initRongClient() {
        rongClient = new ChatRoomManager(getApplicationContext());
        rongClient.registerReceiveListener();
    }

    /**
     * Sends the message count with the content id and the program id as text ("" when no program)
     * to statistics, then resets the client; rongClient is null for play type 1, so nothing is
     * sent.
     */
    private void reportChatEnd() {
        if (rongClient != null) {
            PPTVStatisticsManager.sendRongEvent(ChatRoomManager.getMessageCount(), contentId, video == null ? "" : "" + video.getId());
            rongClient.reset();
        }
    }

    /**
     * Gates sensor-driven rotation; returns true when the current play type has no detail
     * fragment, so rotation is then always allowed.
     */
    private boolean isContentPlaying() {
        boolean ok = true;
        if (playType == 3 && videoFragment != null) {
            ok = videoFragment.isLoaded();
        } else if (playType == 2 && contentFragment != null) {
            ok = contentFragment.isReady();
        }
        return ok;
    }

    /**
     * Called on the full-play path of changeLayoutMode, so the chat user messages are handed to
     * the player as it takes the whole window.
     */
    private void pauseContent() {
        if (playerFragment != null) {
            playerFragment.setChatMessages(ChatRoomManager.getUserMessages());
        }
        if (playType == 3 && videoFragment != null) {
            videoFragment.pauseChatRoom();
        } else if (playType == 2 && contentFragment != null) {
            contentFragment.onPagePause();
        } else if (playType == 1 && channelFragment != null) {
            channelFragment.dismissDialog();
        }
    }

    /**
     * Called on the half-play path, where the chat user messages are handed back to the detail
     * fragment of play type 3 or 2.
     */
    private void resumeContent() {
        if (playerFragment != null) {
            // The fragment's resumeIfPlaying is the one that pauses.
            playerFragment.resumeIfPlaying();
        }
        if (playType == 3 && videoFragment != null) {
            videoFragment.onChatRoomUpdated(ChatRoomManager.getUserMessages());
        } else if (playType == 2 && contentFragment != null) {
            contentFragment.bindChatRoom(ChatRoomManager.getUserMessages());
        }
    }

    /**
     * The dialog is created on the first call with that call's share data and then reused; later
     * calls only show it if hidden. The share-click event is sent even when no share data was
     * found.
     */
    final void showShareDialog() {
        ShareData data = null;
        String title = null;
        if (playType == 3 && videoFragment != null) {
            data = videoFragment.getShareInfo();
            title = videoFragment.getChatRoomId();
        } else if (playType == 2 && contentFragment != null) {
            data = contentFragment.getShareData();
            title = contentFragment.getShareTitle();
        } else if (playType == 1 && channelFragment != null) {
            data = channelFragment.getShareInfo();
            title = channelFragment.getVideoKey();
        }

        if (data != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, data, new FinanceShareCallback(this));
            }
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
        UmengManager.sendUmengFromPlayShareClick(this, "playpage", title);
    }

    public ChatRoomManager getRongClient() {
        return rongClient;
    }

    /*************************************** listeners ************************************/
    @Override
    public void onSensorModeChanged(SensorEvent event, DisplayMode mode) {
        // Sensor changes are ignored while the detail pane is not ready, the player is locked or
        // casting.
        if (isContentPlaying() && !playerFragment.isLocked()) {
            if (!playerFragment.isCasting()) {
                if (mode == DisplayMode.MODE_HALFPLAY) {
                    playerFragment.setControllerMode(ControllerMode.HALF);
                }
                // Passes false so the requested orientation follows the sensor listener rather
                // than being forced.
                changeLayoutMode(false);
            }
        }
    }

    @Override
    public void onDetailLoaded(ChannelListInfo playlist, Video video, boolean playNow) {
        // The mask is hidden even when the playlist is null or empty, in which case nothing is
        // played and the playlist fields keep their old values.
        maskView.setVisibility(View.GONE);
        if (playlist != null && playlist.getVideoList() != null && !playlist.getVideoList().isEmpty()) {
            this.playlist = playlist;
            currentVideo = video;
            playVideo(new PlaySource(playlist, video), playNow);
        }
    }

    @Override
    public void onPlayListChanged(LiveProgram video, boolean playNow) {
        maskView.setVisibility(View.GONE);
        this.video = video;

        // Unlike the other callbacks, this one does not check the program for null before building
        // the source.
        playVideo(new PlaySource(this.video), playNow);
    }

    @Override
    public void onVideoSelected(Video video, boolean playNow) {
        maskView.setVisibility(View.GONE);
        // A single video is wrapped in a one-item playlist carrying its title and vid, so the
        // player gets the same playlist form as onDetailLoaded.
        if (video != null) {
            ArrayList<Video> videos = new ArrayList<>();
            videos.add(video);
            ChannelListInfo info = new ChannelListInfo();
            info.setTitle(video.getTitle());
            info.setVid(video.getVid());
            info.setVideoList(videos);
            playlist = info;
            currentVideo = video;
            playVideo(new PlaySource(info, video), playNow);
        }
    }

    @Override
    public void onPlayError(PlayError error) {
        if (playerFragment != null) {
            playerFragment.onPlayError(error);
        }
    }

    @Override
    public void onItemChanged(Object data) {
        // Forwards item changes to the pop-up content registered by showPopView, if that view
        // implemented DataCallback.
        if (popViewContent != null) {
            popViewContent.onResult(data);
        }
    }

    @Override
    public void onListLoaded(List<LiveSelection> list) {
        if (playerFragment != null) {
            playerFragment.setLiveSelections(new ArrayList<LiveSection>(list));
        }
    }

    /**************************** 处理横竖屏切换相关 ****************************/
    SensorOrientationListener sensorListener;
    /**
     * Runs once: a non-null listener means it is already registered. It is called first in
     * onCreate because initPlayMode reads the listener.
     */
    public void initSensor() {
        if (sensorListener == null) {
            sensorListener = new SensorOrientationListener(this);
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorListener.setCallback(this);
        }
    }
    /**
     * Unregisters but keeps the field, so a later initSensor call would not register the listener
     * again.
     */
    public void stopSensor() {
        if (sensorListener != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.unregisterListener(sensorListener);
        }
    }

    // 隐藏弹出层
    @Override
    public void onCommentDismiss() {
        // Slides the pop-up down by its own height over 300 ms; fillAfter holds the end position,
        // and HideViewAnimationListener receives the end of the animation.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideViewAnimationListener(this));
        popView.startAnimation(animation);
    }

    @Override
    public void onPageRefresh() {
        if (playerFragment != null && playerFragment.getController() != null) {
            playerFragment.getController().setHalfFullBtnEnable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the pop-up in half play, leaves full play for half play in portrait, and
        // otherwise finishes with result 2 and a slide-out transition.
        if (popView.getVisibility() == View.VISIBLE && sensorListener != null && sensorListener.getDisplayMode() != null && sensorListener.getDisplayMode() == DisplayMode.MODE_HALFPLAY) {
            onCommentDismiss();
        } else if (sensorListener != null && sensorListener.getDisplayMode() != null && (sensorListener.getDisplayMode() == DisplayMode.MODE_FULLPLAY)) {
            // Setting the target before changeLayoutMode makes it take the half-play branch;
            // passing true forces portrait.
            sensorListener.setTargetMode(DisplayMode.MODE_HALFPLAY);
            if (sensorListener != null)
                sensorListener.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            changeLayoutMode(true);
        } else {
            try {
                setResult(2);
                super.onBackPressed();
                this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } catch (Exception e) {
                this.finish();
            }
        }
    }

    /**************************** 生命周期函数 ****************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSensor, initViews, reading the intent, loadContent, addPlayerFragment and
        // initPlayMode must run in this order because each later step reads what an earlier one
        // set.
        initSensor();
        setContentView(R.layout.finance_activity_video_play);
        initViews();
        intent = getIntent();
        // Source defaults to 26 and play type to 0 when the extras are absent.
        viewFrom = intent.getIntExtra("view_from", 26);
        playType = intent.getIntExtra("play_type", 0);
        loadContent();
        addPlayerFragment();
        initPlayMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerFragment != null) {
            playerFragment.release();
            playerFragment.detachChatView();
        }
        stopSensor();
        // Play type 1 never created a chat client, so only the others report and detach chat
        // listeners.
        if (playType != 1) {
            reportChatEnd();
        }
        if (playType == 3 && videoFragment != null) {
            videoFragment.detachChatRoom();
        } else if (playType == 2 && contentFragment != null) {
            contentFragment.unregisterChatListeners();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerFragment != null) {
            playerFragment.onActivityPause();
        }
        if (playType != 1) {
            pauseChat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerFragment != null) {
            playerFragment.onActivityResume();
        }
        // Play type 3 always rejoins its room; play type 2 only when its fragment reports it is
        // playing.
        if (playType == 3
                || (playType == 2 && contentFragment != null && contentFragment.getPlayStatus() == PlayStatus.STATUS_PLAYING)) {
            joinChatRoom(chatId);
        }
        resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerFragment != null) {
            playerFragment.onExit();
        }
    }

    /**************************** 提供给内部的Fragment添加mask和comment ****************************/
    @Override
    public void showMaskView(View view) {
        // Replaces any previous mask content with the given view at full size; a null view leaves
        // the mask as it was.
        if (maskView != null && view != null) {
            maskView.removeAllViews();
            maskView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            maskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPopView(View view) {
        // Ignored while a pop-up is already showing. If the new view is not a DataCallback, the
        // earlier item-change target stays registered.
        if (view != null && popView.getVisibility() != View.VISIBLE) {
            if (view instanceof DataCallback) {
                popViewContent = (DataCallback)view;
            }
            popView.setVisibility(View.VISIBLE);
            popView.removeAllViews();
            popView.addView(view);
            // Slides up from one own-height below into place over 300 ms;
            // ShowViewAnimationListener receives the end of the animation along with the view.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new ShowViewAnimationListener(this, view));
            popView.startAnimation(animation);
        }
    }
}
