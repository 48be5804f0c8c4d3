package com.zalnera.androidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.player.HardwarePlayer;
import com.zalnera.player.SoftwarePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/data"));
        System.setProperty("ppfinance.server", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ppfinance.server");
        HardwarePlayer.release();
        SoftwarePlayer.release();
    }

    @Test
    public void playLinkPlaysInFullScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerFragmentActivity.class);
        intent.putExtra("playlink", "pptv://player?type=ppvod&vid=3002&sid=3000&start_pos=10");
        VideoPlayerFragmentActivity activity = (VideoPlayerFragmentActivity) Device.launch(intent).get();
        Device.settle(1500);
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertTrue(player.getController().isFullMode());
        assertTrue(player.isCloudPlaying());
        assertTrue(player.getController().getCurrentPosition() >= 10000);
    }
}
