/*
 * Exercises the finance home feed under Robolectric, with the StubServer rule answering network
 * calls from the stubs/data files. openHome builds MainActivity and waits until the list has an
 * adapter or the empty page shows; feed, row and find walk the RecyclerView by scrolling each
 * position into place, and clicked taps a view and takes the intent it started. The tests check
 * the feed's content and carousel, the offline and cached paths, refreshes that drop a module,
 * where taps lead, playback from a row and the update banner.
 */
package com.zalnera.androidphone.finance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.finance.livelist.view.LiveItemView;
import com.zalnera.androidphone.finance.web.WebActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.player.BasePlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FinanceHomeFragmentTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    private static MainActivity openHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.empty_page);
        // Polls at most 100 rounds of Device.settle(100), stopping as soon as the adapter is set
        // or the empty page is visible; the settle(500) after it comes before any caller reads the
        // rows.
        for (int i = 0; i < 100 && list.getAdapter() == null && empty.getVisibility() != View.VISIBLE; i++) {
            Device.settle(100);
        }
        Device.settle(500);
        return activity;
    }

    private static void texts(View view, List<String> out) {
        // Visibility is checked only on TextViews: a hidden ViewGroup's children are still walked,
        // and only a TextView's own flag leaves it out.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row, scrolling the list through them as a user would. */
    private static List<String> feed(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<String>();
        // getAdapter() is read on every pass, so a null adapter yields an empty list. All rows
        // attached after each scroll are collected, so texts repeat; callers only use contains().
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.settle(100);
            texts(list, out);
        }
        return out;
    }

    /** The row view showing text, scrolled into sight. */
    private static View row(Activity activity, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Returns the matching TextView itself, not its row; callers climb getParent() to the view
        // they click. The adapter must already be set.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.settle(100);
            View found = find(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Unlike texts(), this matches views of any visibility, depth first, and needs the exact
        // text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent clicked(View view) {
        view.performClick();
        // getNextStartedActivity() takes the oldest intent from the application's started queue,
        // so each call consumes one, and it is null when the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void feedShowsTheServersModulesCardsAndAutoAdvancingCarousel() throws Exception {
        MainActivity activity = openHome();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 1 + 5 + 2 + 5 + 3 = 16 rows for the full stub home data.
        assertEquals(1 + 5 + 2 + 5 + 3, list.getAdapter().getItemCount());
        List<String> texts = feed(activity);
        for (String text : new String[] {"正在直播", "24小时直播", "精选视频", "黄金课堂", "王明", "陈静", "K线入门", "行业轮动", "纸黄金与实物金", "财经资讯台"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        list.scrollToPosition(0);
        Device.settle(300);
        ViewPager slides = activity.findViewById(R.id.myViewPager);
        int first = slides.getCurrentItem();
        // After 8 s of settling the current page must differ from the one seen first; how many
        // pages it moved is not checked.
        Device.settle(8000);
        assertNotEquals(first, slides.getCurrentItem());
    }

    @Test
    public void refreshFallsBackToTheCacheAndOfflineShowsTheRetryPage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept to be put back; null leaves the app with no active
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = openHome();
        View empty = activity.findViewById(R.id.empty_page);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, tapping the empty page retries, and within 2 s it must hide
        // and the feed fill.
        empty.performClick();
        Device.settle(2000);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(feed(activity).contains("K线入门"));

        // With the server stopped, a fresh MainActivity can only show rows left by the earlier
        // successful load.
        server.stop();
        MainActivity again = openHome();
        assertTrue(feed(again).contains("K线入门"));
        View pull = again.findViewById(R.id.pullLayout);
        long now = SystemClock.uptimeMillis();
        // A drag from y 50 down to 450 in eight 50 px moves, all sharing one timestamp, then a
        // release; with no server to answer, the empty page must stay hidden and the cached rows
        // stay.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 450; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 450, 0));
        Device.settle(3000);
        assertEquals(View.GONE, again.findViewById(R.id.empty_page).getVisibility());
        assertTrue(feed(again).contains("K线入门"));
    }

    /** The feed's texts after a refresh whose answer lacks the module named. */
    private List<String> refreshWithout(final String module) throws Exception {
        MainActivity activity = openHome();
        // Registered only after openHome, so the first load still uses the unmodified stub; the
        // route answers with the stub's "aph" object minus the module, wrapped with code 200 and
        // msg "ok".
        server.route("api.finance.vendor.example/home", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject home = request.server.data("home.json").getJSONObject("aph");
                home.remove(module);
                return new JSONObject().put("code", 200).put("msg", "ok").put("data", home).toString();
            }
        });
        // What the pull layout calls when a pull is let go.
        ((FinanceHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home")).onRefreshing();
        // A fixed 1 s wait for the refreshed answer before the rows are read.
        Device.settle(1000);
        return feed(activity);
    }

    @Test
    public void aRefreshWithoutTheLiveModuleOrTheSlidesShowsTheModulesLeft() throws Exception {
        List<String> texts = refreshWithout("live");
        // Each call opens its own MainActivity, so the second refresh starts again from full data;
        // dropping "live" must remove 正在直播 yet keep 24小时直播.
        assertTrue(texts.toString(), texts.contains("24小时直播") && !texts.contains("正在直播"));
        texts = refreshWithout("slide");
        assertTrue(texts.toString(), texts.contains("正在直播") && texts.contains("黄金课堂"));
    }

    @Test
    public void tapsReachThePlayerTheWebPageOrTheTab() throws Exception {
        MainActivity activity = openHome();
        // The title's grandparent is the clickable cell; its intent carries the ChannelInfo under
        // "detail".
        Intent cell = clicked((View) row(activity, "K线入门").getParent().getParent());
        assertEquals(FinanceVideoPlayActivity.class.getName(), cell.getComponent().getClassName());
        assertEquals(1101, ((ChannelInfo) cell.getSerializableExtra("detail")).getVid());

        // Called only to scroll 正在直播 into sight before the ViewPager is found by id.
        row(activity, "正在直播");
        ViewPager slides = activity.findViewById(R.id.myViewPager);
        // Any vid from 1001 to 1003 is accepted, since which slide sits at child 0 is not pinned
        // here.
        Intent slide = clicked(slides.getChildAt(0));
        assertEquals(FinanceVideoPlayActivity.class.getName(), slide.getComponent().getClassName());
        long vid = ((ChannelInfo) slide.getSerializableExtra("detail")).getVid();
        assertTrue(vid + "", vid >= 1001 && vid <= 1003);

        View card = row(activity, "王明");
        // Climbs from the 王明 TextView to its LiveItemView so R.id.program is looked up within that
        // card alone.
        while (!(card instanceof LiveItemView)) {
            card = (View) card.getParent();
        }
        Intent live = clicked(card.findViewById(R.id.program));
        assertEquals(FinanceVideoPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("2001", live.getStringExtra("contentid"));

        // more_title is looked up inside the header that holds the 精选视频 title, not across the
        // whole list.
        Intent more = clicked(((ViewGroup) row(activity, "精选视频").getParent()).findViewById(R.id.more_title));
        assertEquals(WebActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("http://finance.example/finance_app/h5/vod_list/", more.getStringExtra("finance.web_intent_extra_url"));

        ((ViewGroup) row(activity, "正在直播").getParent()).findViewById(R.id.more_title).performClick();
        // This more_title is expected to switch the home to the "live" tab, so only the tab tag is
        // checked after 300 ms.
        Device.settle(300);
        assertEquals("live", activity.getCurrentTabTag());
    }

    /** Opens the detail screen an intent names and waits until its player plays. */
    private static VideoPlayerFragment play(Intent detail) throws Exception {
        // The player fragment in R.id.miniplayer is polled up to 100 × 200 ms = 20 s until it
        // reports cloud playback.
        FinanceVideoPlayActivity activity = (FinanceVideoPlayActivity) Device.launch(detail).get();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.miniplayer);
        for (int i = 0; i < 100 && !player.isCloudPlaying(); i++) {
            Device.settle(200);
        }
        assertTrue(player.isCloudPlaying());
        return player;
    }

    @Test
    public void rowsPlayFromTheirDetailAndAnEpisodeGoesOnToTheNext() throws Exception {
        MainActivity activity = openHome();
        View card = row(activity, "张伟");
        while (!(card instanceof LiveItemView)) {
            card = (View) card.getParent();
        }
        // The title shown by the detail screen's ChannelVideoView for the 张伟 card's program.
        assertEquals("黄金走势实时分析", ((ChannelVideoView) play(clicked(card.findViewById(R.id.program)))
                .getView().findViewById(R.id.videoview)).getTitle());

        VideoPlayerFragment player = play(clicked((View) row(activity, "仓位管理").getParent().getParent()));
        ChannelVideoView video = player.getView().findViewById(R.id.videoview);
        assertEquals("仓位管理 第1集", video.getTitle());
        // Seeks to 1.5 s before BasePlayer.DEFAULT_DURATION, then polls up to 20 s for episode 2's
        // title; 1 s later playback must still be on.
        player.getController().seekTo((int) BasePlayer.DEFAULT_DURATION - 1500);
        for (int i = 0; i < 100 && !"仓位管理 第2集".equals(video.getTitle()); i++) {
            Device.settle(200);
        }
        assertEquals("仓位管理 第2集", video.getTitle());
        Device.settle(1000);
        assertTrue(player.isCloudPlaying());
    }

    @Test
    public void updateBannerShowsOnlyForANewerVersion() throws Exception {
        ViewGroup tips = openHome().findViewById(R.id.update_tips_module);
        assertEquals(1, tips.getChildCount());
        List<String> texts = new ArrayList<String>();
        texts(tips, texts);
        assertTrue(texts.toString(), texts.contains("新版本1.1：直播间体验优化"));

        Context app = RuntimeEnvironment.getApplication();
        // The app's own installed versionCode is raised to 2, after which a fresh home must add no
        // banner view for the same stub data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ViewGroup none = openHome().findViewById(R.id.update_tips_module);
        assertEquals(0, none.getChildCount());
    }
}
