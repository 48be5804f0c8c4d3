package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.utils.PageRouter;
import com.zalnera.player.BasePlayer;
import com.zalnera.player.HardwarePlayer;
import com.zalnera.player.SoftwarePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/data"));
        System.setProperty("ppfinance.server", server.start(0));
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ppfinance.server");
        HardwarePlayer.release();
        SoftwarePlayer.release();
    }

    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the detail screen the way a half-screen player link of the app does. */
    private static FinanceVideoPlayActivity openLink(String link) throws Exception {
        LinkEntry entry = new LinkEntry();
        entry.linkType = "native";
        entry.link = link;
        Activity main = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        assertTrue(PageRouter.handleNativeLink(main, entry, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FinanceVideoPlayActivity activity = (FinanceVideoPlayActivity) Device.launch(next).get();
        Device.settle(1000);
        return activity;
    }

    private static VideoPlayerFragment player(FinanceVideoPlayActivity activity) {
        return (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.miniplayer);
    }

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Video video(long vid) {
        Video video = new Video();
        video.setVid(vid);
        return video;
    }

    @Test
    public void detailScreenPlaysPausesAndPlaysTheNextItemAtCompletion() throws Exception {
        VideoPlayerFragment player = player(openLink("ppfinance://page/player/halfscreen?type=live&vid=5001"));
        assertTrue(player.isCloudPlaying());
        assertEquals("Morning market live", player.videoView.getTitle());

        TextView playPause = findText(player.getController(), "暂停");
        playPause.performClick();
        assertFalse(player.isCloudPlaying());
        assertEquals("播放", playPause.getText().toString());
        int paused = player.getController().getCurrentPosition();
        Device.settle(2000);
        assertEquals(paused, player.getController().getCurrentPosition());
        playPause.performClick();
        Device.settle(2000);
        assertTrue(player.isCloudPlaying());
        assertTrue(player.getController().getCurrentPosition() >= paused + 2000);

        // The detail part hands over an episode list (issue 7 loads it); the first episode plays.
        ChannelListInfo list = new ChannelListInfo();
        ArrayList<Video> videos = new ArrayList<Video>();
        videos.add(video(3001));
        videos.add(video(3002));
        list.setVideoList(videos);
        FinanceVideoPlayActivity activity = (FinanceVideoPlayActivity) player.getActivity();
        activity.onDetailLoaded(list, videos.get(0), true);
        Device.settle(1000);
        assertEquals("Reading the yield curve, part 1", player.videoView.getTitle());

        player.getController().seekTo((int) BasePlayer.DEFAULT_DURATION - 1500);
        Device.settle(3000);
        assertEquals(3002, player.videoView.getPlayItem().video.getVid());
        assertEquals("Reading the yield curve, part 2", player.videoView.getTitle());
        assertTrue(player.isCloudPlaying());
    }

    @Test
    public void noNetworkShowsTheErrorViewAndRetryOnMobileDataAsksFirst() throws Exception {
        network(-1);
        VideoPlayerFragment player = player(openLink("ppfinance://page/player/halfscreen?type=live&vid=5001"));
        assertFalse(player.isCloudPlaying());
        assertEquals(View.VISIBLE, player.errorContainer.getVisibility());
        assertNotNull(findText(player.errorContainer, "网络连接失败，请检查网络（1004）"));
        TextView retry = findText(player.errorContainer, "重试");

        network(ConnectivityManager.TYPE_MOBILE);
        retry.performClick();
        Device.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(player.isCloudPlaying());
    }

    @Test
    public void trialStopsAtItsEndAndOffersTheBuyPath() throws Exception {
        FinanceVideoPlayActivity activity = openLink("ppfinance://page/player/halfscreen?type=live&vid=5001");
        VideoPlayerFragment player = player(activity);
        activity.onVideoSelected(video(3003), true);
        Device.settle(1000);
        assertTrue(player.isCloudPlaying());
        assertFalse(player.videoView.getPlayItem().buyInfo.bought);

        player.getController().seekTo(118000);
        Device.settle(3000);
        assertFalse(player.isCloudPlaying());
        TextView tip = findText(player.getController(), "购买后观看完整内容（2分钟）");
        assertNotNull(tip);
        tip.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
