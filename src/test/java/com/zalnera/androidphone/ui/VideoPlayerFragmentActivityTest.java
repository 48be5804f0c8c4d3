/*
 * Tests the full-screen video player activity under Robolectric with stub server data: one test
 * starts it with a playlink extra, the other with a VIEW link sent to FirstActivity. They check
 * the start position, the seek bar's range and seeking, a replay of a link handed over by
 * newIntent, and how turning the phone and the lock button set the requested orientation. The
 * accelerometer is a Robolectric shadow sensor fed by turn(), and videoView() finds the view whose
 * title is compared.
 */
package com.zalnera.androidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.player.BasePlayer;
import com.zalnera.player.HardwarePlayer;
import com.zalnera.player.SoftwarePlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    @After
    public void tearDown() {
        HardwarePlayer.release();
        SoftwarePlayer.release();
    }

    @Test
    public void playLinkPlaysInFullScreenAndItsSeekBarFollowsAndSeeks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerFragmentActivity.class);
        // start_pos=10 goes with the later check that the position is at least 10000 ms.
        intent.putExtra("playlink", "pptv://player?type=ppvod&vid=3002&sid=3000&start_pos=10");
        ActivityController<? extends Activity> controller = Device.launch(intent);
        VideoPlayerFragmentActivity activity = (VideoPlayerFragmentActivity) controller.get();
        Device.settle(1500);
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertTrue(player.getController().isFullMode());
        assertTrue(player.isCloudPlaying());
        assertTrue(player.getController().getCurrentPosition() >= 10000);

        // The bar follows the position (in ms of the 5 minutes); dragged to 200 s, it seeks there.
        SeekBar bar = player.getController().findViewById(R.id.player_seekbar);
        // Polls up to 20 × 200 ms = 4 s for the bar to reach 10000.
        for (int i = 0; i < 20 && bar.getProgress() < 10000; i++) {
            Device.settle(200);
        }
        assertEquals((int) BasePlayer.DEFAULT_DURATION, bar.getMax());
        assertTrue(bar.getProgress() >= 10000);
        assertEquals("00:05:00", ((TextView) player.getController().findViewById(R.id.player_total_time)).getText().toString());
        // Calling the listener's start and stop tracking around setProgress mimics a finger drag,
        // so the seek happens on release.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(200000);
        drag.onStopTrackingTouch(bar);
        Device.settle(200);
        int position = player.getController().getCurrentPosition();
        // Accepts from 1 s before to under 5 s after the 200 000 ms target.
        assertTrue(position + "", position >= 199000 && position < 205000);

        // A link handed to the open screen is the one that a replay plays.
        controller.newIntent(new Intent(intent).putExtra("playlink", "pptv://player?type=ppvod&vid=3001&sid=3000"));
        // The replay must play the newer intent's link, vid 3001, whose stub title is part 1.
        activity.onReplay();
        Device.settle(1500);
        assertEquals("Reading the yield curve, part 1", videoView(player.getView()).getTitle());
    }

    @Test
    public void videoLinkThroughTheLauncherPlaysAndTurningThePhoneRotatesTheFullScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Auto-rotate is switched on and an accelerometer registered before launch, ahead of the
        // orientation checks.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // The link as the system hands it to the app: a VIEW intent for the launcher activity.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("video://video?type=ppvod&channel_id=3000&video_id=3002&start_pos=10"));
        // The activity named is FirstActivity, so the link goes through it before the player
        // screen.
        link.setClass(app, FirstActivity.class);
        // Device.follow gets the launcher's controller, 3 and a StringBuilder; the controller it
        // returns must hold VideoPlayerFragmentActivity.
        ActivityController<? extends Activity> controller = Device.follow(Device.launch(link), 3, new StringBuilder());
        VideoPlayerFragmentActivity activity = (VideoPlayerFragmentActivity) controller.get();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // Polls up to 20 × 500 ms = 10 s for playback.
        for (int i = 0; i < 20 && !player.isCloudPlaying(); i++) {
            Device.settle(500);
        }
        assertTrue(player.isCloudPlaying());
        // video_id 3002 is the same video as vid 3002 in the other test.
        assertEquals("Reading the yield curve, part 2", videoView(player.getView()).getTitle());
        assertTrue(player.getController().getCurrentPosition() >= 10000);
        assertTrue(player.getController().isFullMode());

        // Right side down: the screen turns to reverse landscape and stays in full screen.
        turn(sensors, accelerometer, -9.8f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(player.getController().isFullMode());

        // Locked with the player's lock button, the screen ignores turning; unlocked, it follows.
        View lock = player.getController().findViewById(R.id.player_lockbtn);
        // The lock button toggles: this click locks, and the later one unlocks.
        lock.performClick();
        // With the lock on, x = 9.8 (left side down) leaves the requested orientation at reverse
        // landscape.
        turn(sensors, accelerometer, 9.8f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        lock.performClick();
        turn(sensors, accelerometer, 9.8f);
        // Unlocked, the same 9.8 sample now gives plain landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    /** A sample of gravity along the phone's x axis: positive with its left side down. */
    private static void turn(SensorManager sensors, Sensor accelerometer, float x) throws InterruptedException {
        // Every sample carries timestamp 1 and only an x value; the 200 ms settle comes before the
        // caller asserts.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, 0f, 0f}).setTimestamp(1).build());
        Device.settle(200);
    }

    private static ChannelVideoView videoView(View view) {
        if (view instanceof ChannelVideoView) {
            return (ChannelVideoView) view;
        }
        // The ViewGroup check in the loop condition keeps non-groups from being cast; the first
        // ChannelVideoView found depth first wins, and null means none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ChannelVideoView found = videoView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
