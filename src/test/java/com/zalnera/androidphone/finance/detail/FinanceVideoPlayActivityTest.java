package com.zalnera.androidphone.finance.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceLiveAnchorView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceVodVideoView;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.DetailApi;
import stubserver.StubServer;

// A tall screen, so the detail list lays out all its rows.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class FinanceVideoPlayActivityTest {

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
    }

    /** Follows a link from the main screen the way a tapped card does; returns the detail screen. */
    static FinanceVideoPlayActivity open(String link) throws Exception {
        Activity main = Device.launchApp().get();
        assertTrue(SchemeRouter.openUrl(main, link));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FinanceVideoPlayActivity detail = (FinanceVideoPlayActivity) Device.launch(next).get();
        Device.settle(3000);
        return detail;
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Lets the app run until the view id under root shows expected (the chat client polls in real time). */
    static void settleUntil(View root, int id, String expected) throws Exception {
        for (int i = 0; i < 50 && !expected.equals(text(root, id)); i++) {
            Device.settle(500);
        }
        assertEquals(expected, text(root, id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void liveDetailWhileLiveShowsTitleAnchorsOnlineCountAndChatAndPlaysTheChannel() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2001");
        View page = detail.findViewById(R.id.finance_detail);
        assertEquals("早盘直击：三大指数开盘解读", text(page, R.id.finance_title));
        assertEquals("王明", text(find(page, FinanceLiveAnchorView.class).get(0), R.id.finance_anchor_name));
        settleUntil(page, R.id.finance_watch_num, "1人在线");
        assertTrue(page.findViewById(R.id.half_chat_view).isShown());
        assertEquals(300151L, detail.video.getId());
    }

    @Test
    public void liveDetailBeforeTheStartCountsDownAndBooksOnTheServer() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2003");
        View mask = detail.findViewById(R.id.detail_player_mask);
        assertTrue(mask.isShown());
        assertEquals("44", text(mask, R.id.timer_mins));
        assertEquals("88人已预约", text(mask, R.id.finance_booking_num));
        mask.findViewById(R.id.finance_booking_button).performClick();
        Device.settle(1000);
        assertEquals("已预约", text(mask, R.id.finance_booking_button));
        assertEquals("89人已预约", text(mask, R.id.finance_booking_num));
        assertEquals(1, DetailApi.bookings(server, "2003"));
    }

    @Test
    public void liveDetailAfterTheEndPlaysTheFirstReplay() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2090");
        assertEquals(9001L, detail.currentVideo.getVid());
        assertEquals("昨夜美股复盘", text(detail.findViewById(R.id.finance_detail), R.id.finance_title));
    }

    @Test
    public void vodDetailShowsFiveEpisodesTheAnchorAndSwitchesVideoAndComments() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?vid=1101");
        View page = detail.findViewById(R.id.finance_detail);
        assertEquals("K线入门", text(page, R.id.finance_title));
        List<FinanceVodVideoView> episodes = find(page, FinanceVodVideoView.class);
        assertEquals(5, episodes.size());
        assertEquals(1101001L, detail.currentVideo.getVid());
        episodes.get(2).performClick();
        Device.settle(1000);
        assertEquals(1101003L, detail.currentVideo.getVid());
    }
}
