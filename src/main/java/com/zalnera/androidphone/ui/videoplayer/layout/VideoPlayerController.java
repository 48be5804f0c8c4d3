/*
 * Sits over the video and turns user input into calls on the host ControllerCall. setControllCall
 * and setMode both lead to buildPanel, which removes the current controls and builds either a
 * FullController panel in full mode or a plain half bar in half mode. It then restarts the
 * one-second ticker that feeds the panel's progress and hide timer. Gesture callbacks from the
 * touch view change the seek target, window brightness and music volume, and report each change
 * through the one shared tip view. Every user action calls touch(), and the panel reads that time
 * back through the PlayerControl methods implemented here, which return neutral values when no
 * host is set.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.BaseMediaController;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.ControllerCall;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.FullController;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlayerControl;

/**
 * Control layer over the video. In full mode it hosts a FullController panel; in half mode a
 * small bar with play/pause and full screen. It also shows one-line tips (next episode, slow
 * loading) and turns the gestures of the touch view into seek, brightness and volume changes.
 * Each second the panel's progress bar and times follow the player; the panel hides itself
 * after four idle seconds while playing.
 */
public class VideoPlayerController extends MediaControllerBase implements PlayerControl {

    /**
     * Ticker period in milliseconds, so progress and the panel's hide timer advance once per
     * second.
     */
    private static final long TICK = 1000;

    private ControllerCall call;
    private BaseMediaController panel;
    private LinearLayout halfBar;
    private TextView halfFullButton;
    private TextView halfPlayButton;
    private TextView tipView;
    private ControllerGeatureView touchView;
    /**
     * Wanted visibility of the controls. It is kept even while no controls exist, so the next
     * buildPanel shows or hides the new controls to match; blocked forces it to false.
     */
    private boolean controllerShown = true;
    /**
     * True when the last play/pause click paused playback; the host reads it through isUserPaused.
     */
    private boolean userPaused;
    /**
     * Set only by blockControls and never cleared in this class; it stops the seek gesture,
     * disables the panel and keeps the controls hidden.
     */
    private boolean blocked;
    /**
     * Last reported network state, so repeated reports of the same state show no new tip.
     */
    private boolean networkAvailable = true;
    /**
     * Remembered so that a half bar built later starts with the same enabled state.
     */
    private boolean halfFullBtnEnabled = true;
    /**
     * Time of the last user action on the elapsed-realtime clock, handed to the panel through
     * getLastActionTime.
     */
    private long lastActionTime = SystemClock.elapsedRealtime();
    /**
     * Seek position in milliseconds built up by the running seek gesture, or -1 when no seek
     * gesture is running.
     */
    private int seekTarget = -1;

    /**
     * Reposts itself, so it runs until release removes it. In half mode panel is null, and each
     * tick only reschedules itself.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (panel != null) {
                panel.onHideTimerTick();
                panel.onProgress(getCurrentPosition(), getDuration());
            }
            postDelayed(this, TICK);
        }
    };

    private final ControllerGeatureView.GeatureCallback gestureCallback = new ControllerGeatureView.GeatureCallback() {
        @Override
        public void onClick(View v) {
            touch();
            setControllerShown(!controllerShown);
        }

        @Override
        public void onSeekGesture(float fraction) {
            // Seek gestures are ignored without a host, when the host's player state is false, or
            // after blockControls.
            if (call == null || !call.getPlayerState() || blocked) {
                return;
            }
            int total = call.getDuration();
            if (total <= 0) {
                return;
            }
            // The first move of a gesture starts from the live position, and later moves add to
            // the running target, so fractions add up over one gesture.
            if (seekTarget < 0) {
                seekTarget = call.getCurrentPosition();
            }
            // The fraction is of the whole duration, and the result is clamped to [0, total].
            // Example: total 600000 and position 120000 with fraction 0.1 give 180000, shown as
            // 180 seconds; fraction -0.5 gives 0.
            seekTarget = (int) Math.max(0, Math.min(total, seekTarget + fraction * total));
            showTip("快进至 " + (seekTarget / 1000) + " 秒", null, null);
        }

        @Override
        public void onBrightnessGesture(float fraction) {
            // Window brightness can only be set through an Activity context; any other context
            // makes the gesture a no-op.
            if (!(getContext() instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) getContext();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system setting, so the
            // gesture starts from 0.5. The result is clamped to [0.01, 1]: from -1 with fraction
            // 0.2 it becomes 0.7, and the tip reads 70%.
            float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, current + fraction));
            activity.getWindow().setAttributes(lp);
            showTip("亮度 " + Math.round(lp.screenBrightness * 100) + "%", null, null);
        }

        @Override
        public void onVolumeGesture(float fraction) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am == null) {
                return;
            }
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The fraction becomes whole volume steps. With max 15, fraction 0.1 rounds 1.5 to 2,
            // while a fraction below 1/30 rounds to 0 and changes nothing.
            int step = Math.round(fraction * max);
            if (step != 0) {
                // The new volume is clamped to [0, max] and set with no flags, so no system volume
                // UI appears. The percentage uses integer math: 9 of 15 gives 60.
                int volume = Math.max(0, Math.min(max, am.getStreamVolume(AudioManager.STREAM_MUSIC) + step));
                am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                if (panel != null) {
                    panel.onVolumeChange(max == 0 ? 0 : volume * 100 / max);
                }
                showTip("音量 " + (max == 0 ? 0 : volume * 100 / max) + "%", null, null);
            }
        }

        @Override
        public void onGestureEnd() {
            // The seek is applied once, at the end of the gesture, and goes straight to the host
            // without touch(). Resetting to -1 makes the next gesture start again from the live
            // position.
            if (seekTarget >= 0 && call != null) {
                call.seekTo(seekTarget);
            }
            seekTarget = -1;
            // Hides whichever tip is showing, including the brightness, volume and network tips.
            setTipShown(false);
        }
    };

    public VideoPlayerController(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only the tip view is created here; the controls come later from buildPanel. The tip is added
     * first and the controls go in at index 0, so the tip always draws above them.
     */
    private void init(Context context) {
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x99000000);
        int pad = dp(8);
        tipView.setPadding(pad, pad / 2, pad, pad / 2);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
        lp.bottomMargin = dp(56);
        lp.leftMargin = dp(12);
        addView(tipView, lp);
    }

    /**
     * Replacing the host rebuilds the controls so that they use the new host. In NONE mode nothing
     * is built.
     */
    public void setControllCall(ControllerCall call) {
        this.call = call;
        if (mode != ControllerMode.NONE) {
            buildPanel();
        }
    }

    @Override
    public void setMode(ControllerMode mode) {
        // The old mode is read before super.setMode updates the field. A rebuild happens on a real
        // change or while no panel exists, so in half mode, where panel stays null, every call
        // rebuilds the half bar.
        ControllerMode old = this.mode;
        super.setMode(mode);
        if (old != this.mode || panel == null) {
            buildPanel();
        }
    }

    public boolean isFullMode() {
        return mode == ControllerMode.FULL;
    }

    public boolean isHalfMode() {
        return mode == ControllerMode.HALF;
    }

    private void buildPanel() {
        // Old controls are removed first, and the panel gets onDetached, so a rebuild never leaves
        // two sets of controls attached.
        if (panel != null) {
            removeView(panel.getView());
            panel.onDetached();
            panel = null;
        }
        if (halfBar != null) {
            removeView(halfBar);
            halfBar = null;
        }
        // Without a host nothing is built, and the ticker is not restarted.
        if (call == null) {
            return;
        }
        if (mode == ControllerMode.FULL) {
            panel = new FullController(this, call, getContext());
            addView(panel.getView(), 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            panel.onAttached();
            panel.onModeChanged(mode);
            // A new panel takes on the blocked and shown state, so a rebuild after blockControls
            // stays disabled and hidden.
            panel.setEnabled(!blocked);
            if (controllerShown) {
                panel.showAndRefresh();
            } else {
                panel.hide();
            }
        } else if (mode == ControllerMode.HALF) {
            buildHalfBar();
        }
        // Removing first keeps a single ticker running, however often the controls are rebuilt.
        removeCallbacks(ticker);
        postDelayed(ticker, TICK);
    }

    private void buildHalfBar() {
        halfBar = new LinearLayout(getContext());
        halfBar.setOrientation(LinearLayout.HORIZONTAL);
        halfBar.setGravity(Gravity.CENTER_VERTICAL);
        halfBar.setBackgroundColor(0x66000000);
        // The label follows the host's state when the bar is built. After each click it is read
        // again rather than flipped, so it stays right even if the host does not toggle.
        TextView play = barButton(call.isPlaying() ? "暂停" : "播放");
        halfPlayButton = play;
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPauseClick();
                ((TextView) v).setText(call != null && call.isPlaying() ? "暂停" : "播放");
            }
        });
        halfBar.addView(play);
        View space = new View(getContext());
        // A zero-width view with weight 1 takes up the free space and pushes the share and
        // full-screen buttons to the right end.
        halfBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        TextView share = barButton("分享");
        share.setId(com.ppfinance.androidphone.R.id.player_menus);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touch();
                if (call != null) {
                    call.onActionClick(v);
                }
            }
        });
        halfBar.addView(share);
        halfFullButton = barButton("全屏");
        halfFullButton.setEnabled(halfFullBtnEnabled);
        halfFullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touch();
                if (call != null) {
                    // Only asks the host for full mode; nothing here changes the mode itself.
                    call.onModeSwitch(ControllerMode.FULL);
                }
            }
        });
        halfBar.addView(halfFullButton);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(halfBar, 0, lp);
        halfBar.setVisibility(controllerShown && !blocked ? VISIBLE : GONE);
    }

    private TextView barButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int pad = dp(10);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setHalfFullBtnEnable(boolean enabled) {
        halfFullBtnEnabled = enabled;
        if (halfFullButton != null) {
            halfFullButton.setEnabled(enabled);
        }
    }

    /** Shows or hides the panel (not the tips). */
    public void setControllerShown(boolean shown) {
        // blocked wins: once it is set, every call hides the controls.
        controllerShown = shown && !blocked;
        if (panel != null) {
            if (controllerShown) {
                panel.showAndRefresh();
            } else {
                panel.hide();
            }
        }
        if (halfBar != null) {
            halfBar.setVisibility(controllerShown ? VISIBLE : GONE);
        }
    }

    public void hide() {
        setControllerShown(false);
    }

    /** Shows the panel again with fresh values, e.g. after the player screen came back. */
    public void refresh() {
        // A hidden panel stays hidden, but the half bar's play label is refreshed whether or not
        // the bar is visible.
        if (panel != null && controllerShown) {
            panel.showAndRefresh();
        }
        if (halfBar != null && halfPlayButton != null) {
            halfPlayButton.setText(call != null && call.isPlaying() ? "暂停" : "播放");
        }
    }

    /**
     * Counts as a user action, so the idle time starts over before the panel is shown again.
     */
    public void onFullScreenResult() {
        touch();
        refresh();
    }

    /** Turns the panel off for good, e.g. when playback is blocked in this region. */
    public void blockControls() {
        blocked = true;
        if (panel != null) {
            panel.setEnabled(false);
        }
        setControllerShown(false);
    }

    public DanmuConfig getDanmuConfig() {
        // Half mode has no panel, so danmu reads as OFF there.
        return panel == null ? DanmuConfig.OFF : panel.getDanmuState();
    }

    /** True while the full-screen panel's lock button has the screen locked. */
    public boolean isLocked() {
        return panel != null && panel.isLocked();
    }

    public boolean isChatShown() {
        // Chat counts as shown only in full mode with the panel's chat flag on.
        return panel != null && isFullMode() && panel.isChatEnabled();
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    public ControllerGeatureView.GeatureCallback getGeatureCallback() {
        return gestureCallback;
    }

    public void setTouchView(ControllerGeatureView view) {
        this.touchView = view;
    }

    public void setTitle(String title) {
        if (panel != null) {
            panel.setTitle(title);
        }
    }

    public void setNetworkAvailable(boolean available) {
        // Acts only when the state changes. Reconnecting hides the current tip, whatever it says.
        if (networkAvailable != available) {
            networkAvailable = available;
            if (!available) {
                showTip("网络已断开", null, null);
            } else {
                setTipShown(false);
            }
        }
    }

    public void setTipShown(boolean shown) {
        // A tip with empty text is never made visible, even when shown is true.
        tipView.setVisibility(shown && !TextUtils.isEmpty(tipView.getText()) ? VISIBLE : GONE);
    }

    public void showNextTip(String tip) {
        showTip(tip, null, null);
    }

    /**
     * A tip with an optional button; the whole tip is clickable when a listener is given. mode is
     * the tip kind the host uses (0 for waiting); it does not change the look.
     */
    public void showPlayTip(int mode, String tip, String button, View.OnClickListener listener) {
        showTip(tip, button, listener);
    }

    private void showTip(String tip, String button, View.OnClickListener listener) {
        // A null tip becomes empty, and the button label is appended after two spaces, so tip "A"
        // with button "B" reads "A  B".
        String text = tip == null ? "" : tip;
        if (!TextUtils.isEmpty(button)) {
            text = text + "  " + button;
        }
        tipView.setText(text);
        tipView.setOnClickListener(listener);
        // Passing null to setOnClickListener leaves the view clickable from an earlier listener,
        // so clickable is set explicitly; without it, a plain tip would keep consuming taps.
        tipView.setClickable(listener != null);
        setTipShown(true);
    }

    public void release() {
        // Stops the self-reposting ticker. Dropping the host afterwards makes every PlayerControl
        // method return its neutral value.
        removeCallbacks(ticker);
        if (panel != null) {
            panel.onDetached();
        }
        removeAllViews();
        panel = null;
        halfBar = null;
        touchView = null;
        call = null;
    }

    private void touch() {
        // Every user action passes through here, moving the time that getLastActionTime hands to
        // the panel.
        lastActionTime = SystemClock.elapsedRealtime();
    }

    private int dp(int value) {
        // Converts dp to pixels for this display and truncates the result: 8 dp at density 2 gives
        // 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // PlayerControl: the panel's view of the player, backed by the host.

    @Override
    public long getLastActionTime() {
        return lastActionTime;
    }

    @Override
    public boolean getPlayerState() {
        // Without a host, these methods report not playing, state false, position 0 and duration
        // 0.
        return call != null && call.getPlayerState();
    }

    @Override
    public int getControlState() {
        return call == null ? 0 : call.getControlState();
    }

    @Override
    public boolean isPlaying() {
        return call != null && call.isPlaying();
    }

    @Override
    public boolean isVrMode() {
        return call != null && call.isVrMode();
    }

    @Override
    public int getCurrentPosition() {
        return call == null ? 0 : call.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return call == null ? 0 : call.getDuration();
    }

    @Override
    public void seekTo(int position) {
        touch();
        if (call != null) {
            call.seekTo(position);
        }
    }

    @Override
    public void onPlayPauseClick() {
        touch();
        // The state is read before the toggle. Playing before the click means this click pauses,
        // so userPaused becomes true; a click that resumes clears it.
        if (call != null) {
            // Pausing by hand is remembered, so the host does not resume on its own.
            userPaused = call.isPlaying();
            call.onPlayPauseClick();
        }
    }
}
