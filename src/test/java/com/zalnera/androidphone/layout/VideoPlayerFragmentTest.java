/*
 * Drives the video player fragment through the detail screen and the link player, with a
 * StubServer rule answering the app's requests. network sets or clears the active network.
 * openLink and openPlayLink reach the two screens the way the app does and then settle. findText
 * and editText search view trees depth-first. Tests read play state through isCloudPlaying, the
 * controller's position and the title, and act through sensors, surfaces, dialogs and the server's
 * chat and danmu records. Every test begins on Wi-Fi from setUp, and tearDown calls the static
 * release of both player classes.
 */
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
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;

import stubserver.ChatApi;
import stubserver.DanmuApi;
import stubserver.PassportApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    @Before
    public void setUp() throws Exception {
        // Wi-Fi by default; a test that needs no network or mobile data calls network again before
        // it opens a screen.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Both player classes are released after every test, so player state held in statics does
        // not reach the next test.
        HardwarePlayer.release();
        SoftwarePlayer.release();
    }

    /**
     * A negative type means no active network at all (null); any other value is a connected,
     * available network of that ConnectivityManager type. For example network(-1) is offline and
     * network(TYPE_MOBILE) is mobile data.
     */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the detail screen the way a half-screen player link of the app does. */
    private static FinanceVideoPlayActivity openLink(String link) throws Exception {
        // A native link entry, as the app builds one, goes to PageRouter, which must accept it
        // (return true) and start the detail activity; the main activity is launched first to
        // serve as the link's context.
        LinkEntry entry = new LinkEntry();
        entry.linkType = "native";
        entry.link = link;
        Activity main = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        assertTrue(PageRouter.handleNativeLink(main, entry, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FinanceVideoPlayActivity activity = (FinanceVideoPlayActivity) Device.launch(next).get();
        // 1000 ms lets the player fetch its data from the server and start.
        Device.settle(1000);
        return activity;
    }

    private static VideoPlayerFragment player(FinanceVideoPlayActivity activity) {
        // The fragment is found by the container it sits in, R.id.miniplayer, not by a tag.
        return (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.miniplayer);
    }

    /**
     * Checks the view itself before its children and returns the first TextView, in child order,
     * whose text starts with prefix; null when there is none.
     */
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

    /**
     * A Video with only its vid set; the player gets everything else from the server.
     */
    private static Video video(long vid) {
        Video video = new Video();
        video.setVid(vid);
        return video;
    }

    @Test
    public void detailScreenPlaysPausesAndPlaysTheNextItemAtCompletion() throws Exception {
        // Live vid 5001 must already play after openLink's settle, with the title the server gives
        // it.
        VideoPlayerFragment player = player(openLink("ppfinance://page/player/halfscreen?type=live&vid=5001"));
        assertTrue(player.isCloudPlaying());
        assertEquals("Morning market live", player.videoView.getTitle());

        // The play/pause control is found by its label at that moment; the same view changes its
        // label when clicked.
        TextView playPause = findText(player.getController(), "暂停");
        playPause.performClick();
        assertFalse(player.isCloudPlaying());
        assertEquals("播放", playPause.getText().toString());
        // The position is read while paused and must be unchanged after 2000 ms of app time; after
        // resuming and 2000 ms more it must be at least paused + 2000.
        int paused = player.getController().getCurrentPosition();
        Device.settle(2000);
        assertEquals(paused, player.getController().getCurrentPosition());
        playPause.performClick();
        Device.settle(2000);
        assertTrue(player.isCloudPlaying());
        assertTrue(player.getController().getCurrentPosition() >= paused + 2000);

        // The detail part hands over an episode list; the first episode plays.
        ChannelListInfo list = new ChannelListInfo();
        ArrayList<Video> videos = new ArrayList<Video>();
        videos.add(video(3001));
        videos.add(video(3002));
        list.setVideoList(videos);
        FinanceVideoPlayActivity activity = (FinanceVideoPlayActivity) player.getActivity();
        // onDetailLoaded gets the list with its first video; the player must switch to that
        // episode and take its title from the server.
        activity.onDetailLoaded(list, videos.get(0), true);
        Device.settle(1000);
        assertEquals("Reading the yield curve, part 1", player.videoView.getTitle());

        // Seeking to 1500 ms before DEFAULT_DURATION and settling 3000 ms carries play past the
        // end, so completion must move on to the next item in the list, vid 3002, and keep
        // playing.
        player.getController().seekTo((int) BasePlayer.DEFAULT_DURATION - 1500);
        Device.settle(3000);
        assertEquals(3002, player.videoView.getPlayItem().video.getVid());
        assertEquals("Reading the yield curve, part 2", player.videoView.getTitle());
        assertTrue(player.isCloudPlaying());
    }

    @Test
    public void noNetworkShowsTheErrorViewAndRetryOnMobileDataAsksFirstThenConfirmPlays() throws Exception {
        // Offline before the screen opens, so the first play attempt fails and the error view
        // shows the network error text.
        network(-1);
        VideoPlayerFragment player = player(openLink("ppfinance://page/player/halfscreen?type=live&vid=5001"));
        assertFalse(player.isCloudPlaying());
        assertEquals(View.VISIBLE, player.errorContainer.getVisibility());
        assertNotNull(findText(player.errorContainer, "网络连接失败，请检查网络（1004）"));
        TextView retry = findText(player.errorContainer, "重试");

        // Mobile data is switched on before retry, so the player asks first; it must not play
        // until the dialog's positive button is clicked.
        network(ConnectivityManager.TYPE_MOBILE);
        retry.performClick();
        Device.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(player.isCloudPlaying());
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(1000);
        assertTrue(player.isCloudPlaying());
    }

    /** Opens the link player as a playlink from outside the app does. */
    private static VideoPlayerFragment openPlayLink(String playlink) throws Exception {
        // The Intent carries only the playlink extra; the activity puts the fragment in
        // R.id.container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zalnera.androidphone.ui.VideoPlayerFragmentActivity.class);
        intent.putExtra("playlink", playlink);
        android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) Device.launch(intent).get();
        // 1500 ms lets the link player parse the link and start or fail.
        Device.settle(1500);
        return (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void linkPlayerWithoutNetworkShowsTheNoNetworkViewAndDoesNotPlay() throws Exception {
        network(-1);
        VideoPlayerFragment player = openPlayLink("pptv://player?type=ppvod&vid=3002&sid=3000");
        assertFalse(player.isCloudPlaying());
        assertNotNull(findText(player.errorContainer, "网络连接失败，请检查网络（1004）"));
    }

    @Test
    public void linkPlayerWithAStartPositionThatIsNoNumberPlaysFromTheBeginning() throws Exception {
        // start_pos "10s" is not a number; play must still begin.
        assertTrue(openPlayLink("pptv://player?type=ppvod&vid=3002&sid=3000&start_pos=10s").isCloudPlaying());
    }

    @Test
    public void trialStopsAtItsEndAndOffersTheBuyPath() throws Exception {
        FinanceVideoPlayActivity activity = openLink("ppfinance://page/player/halfscreen?type=live&vid=5001");
        VideoPlayerFragment player = player(activity);
        // The slot url is the episode's cover image: the address and the pay data are the play server's.
        Video paid = video(3003);
        paid.setSlotUrl("http://img.example/cover/3003.jpg");
        activity.onVideoSelected(paid, true);
        Device.settle(1000);
        assertTrue(player.isCloudPlaying());
        // The play URL must differ from the slot URL set above; buyInfo comes from the play
        // server, and bought is false for this episode.
        assertEquals("http://media.example/vod/3003.mp4", player.videoView.getPlayItem().url);
        assertFalse(player.videoView.getPlayItem().buyInfo.bought);

        // 118000 ms plus 3000 ms of play passes 120000 ms; by then the trial must have stopped and
        // shown the buy tip, whose click leads to LoginActivity here.
        player.getController().seekTo(118000);
        Device.settle(3000);
        assertFalse(player.isCloudPlaying());
        TextView tip = findText(player.getController(), "购买后观看完整内容（2分钟）");
        assertNotNull(tip);
        tip.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paidLiveWithoutTrialStopsAtOnceWithTheBuyPanel() throws Exception {
        VideoPlayerFragment player = player(openLink("ppfinance://page/player/halfscreen?type=live&vid=5002"));
        // Polls in 200 ms steps, up to 50 of them (10 s of app time), for the buy panel.
        for (int i = 0; i < 50 && player.dipView.getVisibility() != View.VISIBLE; i++) {
            Device.settle(200);
        }
        assertEquals(View.VISIBLE, player.dipView.getVisibility());
        assertFalse(player.videoView.getPlayItem().buyInfo.bought);
        assertFalse(player.isCloudPlaying());
        assertNotNull(findText(player.dipView, "购买直播"));
        // The surface made after that (as on coming back from the background) keeps the panel.
        SurfaceView surface = (SurfaceView) player.videoView.getChildAt(0);
        // Each registered callback gets surfaceCreated directly, as when the system makes the
        // surface again; the panel must stay and play must stay off.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Device.settle(2000);
        assertEquals(View.VISIBLE, player.dipView.getVisibility());
        assertFalse(player.isCloudPlaying());
    }

    @Test
    public void passportVipWatchesThePaidLiveInFull() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signed in as the passport's VIP user, as the app's login stores it.
        com.zalnera.android.data.account.AccountUtils.saveUserInfo(app, com.zalnera.android.data.account.AccountUtils
                .parseLoginResult(app, PassportApi.loginAnswer("investor", "Investor")));
        VideoPlayerFragment player = player(openLink("ppfinance://page/player/halfscreen?type=live&vid=5002"));
        // Polls up to 10 s of app time for play to start; bought must then be true and the buy
        // panel gone.
        for (int i = 0; i < 50 && !player.isCloudPlaying(); i++) {
            Device.settle(200);
        }
        assertTrue(player.videoView.getPlayItem().buyInfo.bought);
        Device.settle(2000);
        assertTrue(player.isCloudPlaying());
        assertEquals(View.GONE, player.dipView.getVisibility());
    }

    @Test
    public void fullScreenChatShowsTheHostsRoomAndDanmuReachTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signed-in state is written straight to the account preferences, with the server's token
        // for "reader"; the danmu checked below must carry that user name.
        com.zalnera.android.data.account.AccountPreferences.putLogin(app, true);
        com.zalnera.android.data.account.AccountPreferences.putUsername(app, "reader");
        com.zalnera.android.data.account.AccountPreferences.setLoginToken(app, PassportApi.token("reader"));
        // Auto-rotation on and an accelerometer registered, so the sensor event below can turn the
        // screen.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // A message posted before the screen opens must still show in the chat once full screen
        // opens.
        ChatApi.post(server, "finance_2001", "老股民", "今天成交量大");
        // Opens the detail page with id 2001, whose chat room on the server is finance_2001.
        assertTrue(com.zalnera.androidphone.ui.category.SchemeRouter.openUrl(Device.launchApp().get(),
                "ppfinance://page/player/finance/detail?id=2001"));
        FinanceVideoPlayActivity activity = (FinanceVideoPlayActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        Device.settle(3000);
        VideoPlayerFragment player = player(activity);

        // Turned on its side, the phone shows the player in full screen with the room's chat.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {9.8f, 0f, 0f}).setTimestamp(1).build());
        Device.settle(1000);
        assertTrue(player.getController().isFullMode());
        ChatApi.post(server, "finance_2001", "老股民", "回调买入");
        // Polls up to 50 × 500 ms for the message posted while in full screen.
        for (int i = 0; i < 50 && findText(player.chatView, "回调买入") == null; i++) {
            Device.settle(500);
        }
        assertNotNull(findText(player.chatView, "今天成交量大"));
        assertNotNull(findText(player.chatView, "回调买入"));
        // Its send button opens the chat input; what is sent there reaches the room.
        player.getController().findViewById(R.id.player_chat_send).performClick();
        Dialog chatInput = ShadowDialog.getLatestDialog();
        assertTrue(chatInput.isShowing());
        ((EditText) chatInput.findViewById(R.id.chat_edit)).setText("看多");
        Device.settle(10000); // at most one message in 10 s of uptime
        chatInput.findViewById(R.id.reply_btn).performClick();
        // The room then holds three messages, the two posted and the one sent, so the sent one is
        // at index 2.
        for (int i = 0; i < 20 && ChatApi.messages(server, "finance_2001").size() < 3; i++) {
            Device.settle(500);
        }
        assertEquals("看多", ChatApi.messages(server, "finance_2001").get(2).getString("content"));

        // A replay episode of the room: the danmu typed on the player reach the danmu server.
        activity.onVideoSelected(video(3001), true);
        Device.settle(1000);
        assertFalse(player.isDanmuEnabled());
        player.getController().findViewById(R.id.player_danmubtn).performClick();
        Device.settle(1000);
        assertTrue(player.isDanmuEnabled());
        player.getController().findViewById(R.id.player_danmu_send).performClick();
        android.app.AlertDialog input = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The input dialog's EditText is found by searching its decor view.
        editText(input.getWindow().getDecorView()).setText("放量突破");
        input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 20 × 500 ms until the server holds a danmu for vid 3001.
        for (int i = 0; i < 20 && DanmuApi.danmu(server, "3001", 0).isEmpty(); i++) {
            Device.settle(500);
        }
        assertEquals(1, DanmuApi.danmu(server, "3001", 0).size());
        assertEquals("放量突破", DanmuApi.danmu(server, "3001", 0).get(0).getString("content"));
        assertEquals("reader", DanmuApi.danmu(server, "3001", 0).get(0).getString("user_name"));
        // Turned off, the switch closes the layer with its danmu.
        player.getController().findViewById(R.id.player_danmubtn).performClick();
        Device.settle(1000);
        assertFalse(player.isDanmuEnabled());
        // Turning the switch off must hide the danmu layer and also remove its children.
        ViewGroup layer = (ViewGroup) player.getView().findViewById(R.id.player_danmu);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, layer.getChildCount());
    }

    /**
     * Like findText, but returns the first EditText; for a view that is not a group the loop ends
     * before it starts.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
