/*
 * Hosts a VideoPlayerFragment full screen and relays lifecycle, key, result and intent events to
 * it. onCreate configures the fragment from intent extras and adds it. The fragment then calls
 * onPlayerReady, which plays the launch intent; later intents wait in pendingIntent until onResume
 * plays them. For non-VR videos an accelerometer listener drives onOrientationChanged, and a VR
 * video's first resume adds a one-time education overlay.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.VideoPlayerFragment.Callback;
import com.zalnera.androidphone.ui.detail.orientation.DisplayMode;
import com.zalnera.androidphone.ui.detail.orientation.OrientationCallback;
import com.zalnera.androidphone.ui.detail.orientation.SensorOrientationListener;

public class VideoPlayerFragmentActivity extends FragmentActivity implements Callback, OrientationCallback{

	private VideoPlayerFragment playerFragment;
	private SensorOrientationListener orientationListener;
	/**
	 * Last orientation passed to setRequestedOrientation. It starts at 0 and is compared with the
	 * sensor listener's value, so the same orientation is not requested twice.
	 */
	private int requestedOrientation;
	/**
	 * Intent from onNewIntent waiting for onResume; it is cleared once played.
	 */
	private Intent pendingIntent;
	/**
	 * Set only from the extra_is_vr_video extra. A VR video gets no orientation listener and does
	 * get the education overlay.
	 */
	private boolean isVrVideo = false;

	@Override
	public void onPlayFinished() {

	}

	@Override
	public void onPlayerReady() {
		// Playback of the launch intent waits for this callback instead of starting in onCreate,
		// where the fragment has only just been committed.
		playerFragment.setControllerMode(ControllerMode.FULL);
		playerFragment.handleIntent(getIntent());
	}

	@Override
	public void onStatusChanged(int status) {}

	@Override
	public void onModeChanged(ControllerMode mode) {}

	@Override
	public void onPlayStart() {}

	public void onShareClick(int width) {}

	public void onReplay() {
		if (playerFragment != null) {
			playerFragment.handleIntent(getIntent());
		}
	}

	@Override
	public void onVideoChanged(Video video) {}

	@Override
	public void onLiveChanged(LiveProgram program) {}

	@Override
	public void onPositionChanged(long playTime) {}

	@Override
	public boolean canPlayRecommend() {
		return false;
	}

	@Override
	public void onOrientationChanged(SensorEvent event, DisplayMode mode) {
		// While the player is locked, sensor rotation is ignored entirely.
		if(playerFragment.isLocked()) return;
		if (mode == DisplayMode.MODE_FULLPLAY) {
			// requestedOrientation changes only when a new orientation is applied, so a phone held
			// still triggers at most one rotation.
			if (requestedOrientation == orientationListener.orientation) {
				return;
			}
			// When the fragment fixes the orientation, requestedOrientation is not updated, so
			// every later sensor event checks again.
			if (!this.playerFragment.isOrientationFixed()) {
				setRequestedOrientation(orientationListener.orientation);
				requestedOrientation = orientationListener.orientation;
				// 1024 is FLAG_FULLSCREEN and 128 is FLAG_KEEP_SCREEN_ON; both are set again after
				// each rotation, together with the full controller mode.
				getWindow().setFlags(1024, 1024);
				getWindow().setFlags(128, 128);
				this.playerFragment.setControllerMode(ControllerMode.FULL);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent attributesOut) {
		super.onActivityResult(requestCode, resultCode, attributesOut);
		switch(requestCode) {
		// Only request code 801 is handled, and its result tells the player to skip the ad
		// whatever the resultCode.
		case 801:
			LogUtils.debug("devsam skipAd");
			playerFragment.onSkipAd();
		}
	}

	public void startOrientationListener() {
		// The listener is created and registered only while the field is null, on the default
		// accelerometer at normal rate.
		if(orientationListener == null){
			orientationListener = new SensorOrientationListener(this);
			this.orientationListener.setDisplayMode(DisplayMode.MODE_FULLPLAY);
			SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sm.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			this.orientationListener.setCallback(this);
		}
	}

	public void stopOrientationListener() {
		// The listener is unregistered but the field keeps it, so a later startOrientationListener
		// call does not register again.
		if(orientationListener != null){
			SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			sm.unregisterListener(orientationListener);
		}
	}

	@Override
	public void onBackPressed() {
		BipManager.getInstance(this).setReferPage();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info("devtom VideoPlayerFragmentActivity onCreate >>==== " + this);
		BaseActivity.onActivityCreate(this);
		// Feature 1 is FEATURE_NO_TITLE, requested before setContentView; the two flags make the
		// window full screen and keep the screen on.
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		getWindow().setFlags(128, 128);
		setContentView(R.layout.video_player_fragment);
		this.playerFragment = new VideoPlayerFragment();
		this.playerFragment.setCallback(this);
		this.playerFragment.setHalfScreen(false);
		// The VR flag reaches the fragment as its arguments, set before the fragment is added
		// below.
		if(getIntent().hasExtra("extra_is_vr_video")) {
			this.isVrVideo = getIntent().getBooleanExtra("extra_is_vr_video", false);
			Bundle b = new Bundle();
			b.putBoolean("extra_is_vr_video", this.isVrVideo);
			this.playerFragment.setArguments(b);
		}
		// Without these extras the fragment keeps its own defaults; the VISIBLE and INVISIBLE
		// fallbacks apply only when an extra is present but is not an int.
		if(getIntent().hasExtra("extra_fullDlna_visibility")) {
			this.playerFragment.setFullDlnaVisibility(getIntent().getIntExtra("extra_fullDlna_visibility",
					View.VISIBLE));
		}
		if(getIntent().hasExtra("extra_fullTitle_visibility")) {
			this.playerFragment.setFullTitleVisibility(getIntent().getIntExtra("extra_fullTitle_visibility",
					View.INVISIBLE));
		}
		getSupportFragmentManager().beginTransaction().add(R.id.container, this.playerFragment).commit();
		// Without this listener, onOrientationChanged never fires for VR videos.
		if(!isVrVideo) {
			startOrientationListener();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.info("devtom VideoPlayerFragmentActivity onDestroy >>==== " + this);
		// playerFragment is used here, in onPause and in onStop without a null check; onCreate
		// always assigns it.
		this.playerFragment.release();
		stopOrientationListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.playerFragment != null) {
			// 24 and 25 are the volume up and volume down key codes. Either one refreshes the
			// controller, and the event is still passed to super.
			if (keyCode == 24) {
				this.playerFragment.refreshController();
			}else if(keyCode == 25){
				this.playerFragment.refreshController();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent becomes the activity's intent (replay plays it) and is played in onResume,
		// once the fragment is resumed.
		setIntent(intent);
		pendingIntent = intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.info("devtom VideoPlayerFragmentActivity onPause >>==== " + this);
		BaseActivity.onActivityPause(this);
		this.playerFragment.onActivityPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.error("devtom VideoPlayerFragmentActivity onResume >>==== " + this);
		BaseActivity.onActivityResume(this);
		if (this.playerFragment != null) {
			this.playerFragment.onActivityResume();
			// The pending intent is played after the fragment's own resume, then cleared so a
			// later resume does not replay it.
			if (this.pendingIntent != null) {
				this.playerFragment.handleIntent(pendingIntent);
				this.pendingIntent = null;
			}
			// The overlay appears only while PlaySettings reports it has not been shown, and it is
			// marked shown as soon as it is added.
			if (isVrVideo && !PlaySettings.hasShownVrEducation(this)) {
				RelativeLayout container = (RelativeLayout)findViewById(R.id.container);
				if (container != null) {
					// The fragment's resumeIfPlaying is the one that pauses.
					playerFragment.resumeIfPlaying();
					View userEductionPage = getLayoutInflater().inflate(R.layout.vr_user_education_layout, container, false);
					// -1 is MATCH_PARENT for both width and height, so the page covers the whole
					// container.
					container.addView(userEductionPage, -1, -1);

					View image = userEductionPage.findViewById(R.id.vr_user_edution_iv);
					LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)image.getLayoutParams();
					// The image size follows the display height. For a 1080-pixel height, the
					// width is (int)(1080 × 0.535) = 577 and the height is (int)(577 × 0.644) =
					// 371.
					imageParams.width = (int)((float)DeviceInfo.getDisplayHeight(this) * 0.535f);
					imageParams.height = (int)((float)imageParams.width * 0.644f);
					userEductionPage.setOnClickListener(new VrEducationClickListener(this, container));
					PlaySettings.setVrEducationShown(this, true);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.info("devtom VideoPlayerFragmentActivity onStop >>==== " + this);
		// onExit reaches the fragment on every stop, including when the activity only goes to the
		// background.
		this.playerFragment.onExit();
	}
}
