/*
 * Drives FinanceVideoPlayActivity end to end against a StubServer. Each test starts the app,
 * routes a ppfinance link through SchemeRouter as a tapped card would, launches the resulting
 * intent and settles before reading the page. The tests cover the live, before-start, ended-live,
 * on-demand and TV channel pages, along with booking, comments with likes and replies, live chat,
 * sharing, and the episode and reply popups. ChatApi, DetailApi and PassportApi read and seed the
 * server's rooms, bookings, comments and tokens directly, so results are checked on both sides.
 * Helpers find shown views by type, poll until text appears, and shift the default time zone,
 * which tearDown restores.
 */
package com.zalnera.androidphone.finance.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceLiveAnchorView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceVodVideoView;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.ChatApi;
import stubserver.DetailApi;
import stubserver.PassportApi;
import stubserver.StubServer;

// A tall screen, so the detail list lays out all its rows.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class FinanceVideoPlayActivityTest {

    /**
     * The server runs around every test; helpers take it as an argument to read or seed its state.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    @After
    public void tearDown() {
        // Puts back the zone saved at construction, since setClockToMorning changes the
        // process-wide default.
        TimeZone.setDefault(zone);
    }

    /**
     * Field initializers run when JUnit builds the instance for a test, before the test body, so
     * this holds the zone that was in place before any change.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Puts the device in a zone where it is now 10:00, so hours around now fall on today whatever the time. */
    private static void setClockToMorning() {
        long day = 24 * 3600000L;
        // Milliseconds to add to UTC so that local time reads 10:00; with now at 14:00 UTC this
        // gives (10h - 14h + 24h) % 24h = 20h.
        long offset = (10 * 3600000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day are taken the other way round, so 20h becomes -4h and 14:00 UTC
        // reads as 10:00; the result stays within twelve hours, so the int cast is exact.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "device"));
    }

    /** Follows a link from the main screen the way a tapped card does; returns the detail screen. */
    static FinanceVideoPlayActivity open(String link) throws Exception {
        // The cast holds only for links that route to this activity.
        return (FinanceVideoPlayActivity) launch(link).get();
    }

    static ActivityController<? extends Activity> launch(String link) throws Exception {
        Activity main = Device.launchApp().get();
        // openUrl must report the link as handled; Robolectric records the started intent without
        // launching it, so the intent is taken from the application's shadow and launched by hand.
        assertTrue(SchemeRouter.openUrl(main, link));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> detail = Device.launch(next);
        // Three seconds lets the page's requests to the server complete before callers read the
        // views.
        Device.settle(3000);
        return detail;
    }

    /**
     * Walks the tree depth-first in layout order, parent before children. Every subtree is
     * searched, but only views that are shown are kept. Callers rely on that order, as with get(0)
     * or the fourth row.
     */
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
        // Up to 50 rounds of 500 ms, about 25 s of app time; the final assert reports the last
        // text seen.
        for (int i = 0; i < 50 && !expected.equals(text(root, id)); i++) {
            Device.settle(500);
        }
        assertEquals(expected, text(root, id));
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void liveDetailWhileLiveShowsTitleAnchorsOnlineCountAndChatAndPlaysTheChannel() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2001");
        View page = detail.findViewById(R.id.finance_detail);
        // Id 2001 is live now; its title and first anchor come from the server's detail.
        assertEquals("早盘直击：三大指数开盘解读", text(page, R.id.finance_title));
        assertEquals("王明", text(find(page, FinanceLiveAnchorView.class).get(0), R.id.finance_anchor_name));
        // The online count arrives over the chat connection, so it is polled rather than read
        // once.
        settleUntil(page, R.id.finance_watch_num, "1人在线");
        assertTrue(page.findViewById(R.id.half_chat_view).isShown());
        // While the show is live, the player is given channel 300151.
        assertEquals(300151L, detail.video.getId());
    }

    @Test
    public void liveDetailBeforeTheStartCountsDownAndBooksAsTheLiveTabDoes() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2003");
        View mask = detail.findViewById(R.id.detail_player_mask);
        // Before the start, the mask covers the player and shows the minutes left and the current
        // booking count.
        assertTrue(mask.isShown());
        assertEquals("44", text(mask, R.id.timer_mins));
        assertEquals("88人已预约", text(mask, R.id.finance_booking_num));
        mask.findViewById(R.id.finance_booking_button).performClick();
        // Waits in 100 ms steps, up to 5 s, until the server has recorded the booking.
        for (int i = 0; i < 50 && DetailApi.bookings(server, "2003") == 0; i++) {
            Device.settle(100);
        }
        assertEquals("已预约", text(mask, R.id.finance_booking_button));
        // The count on the mask goes up by one once the booking is accepted.
        assertEquals("89人已预约", text(mask, R.id.finance_booking_num));
        assertEquals(1, DetailApi.bookings(server, "2003"));
        // The live tab's row (live id, its start time as the key, cid 106), newest first, and its alarm at the start.
        List<LiveReserveItem> rows = LiveReserveDao.getInstance(detail).getAllReserves();
        assertEquals("2003", rows.get(0).getVid());
        assertEquals("106", rows.get(0).getCid());
        long startIn = ParseUtil.parseDate(rows.get(0).getStartTime(), "yyyy-MM-dd HH:mm:ss").getTime()
                - System.currentTimeMillis();
        // The stored start is between 44 and 45 minutes ahead, which matches the 44 on the timer.
        assertTrue(startIn > 44 * 60000L && startIn <= 45 * 60000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm is set for exactly the stored start time.
        assertEquals(ParseUtil.parseDate(rows.get(0).getStartTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void liveDetailAfterTheEndPlaysTheFirstReplay() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2090");
        // Id 2090 has ended, so the first replay, vid 9001, is the one playing, and its title is
        // shown.
        assertEquals(9001L, detail.currentVideo.getVid());
        assertEquals("昨夜美股复盘", text(detail.findViewById(R.id.finance_detail), R.id.finance_title));
    }

    @Test
    public void vodDetailShowsFiveEpisodesTheAnchorAndSwitchesVideoAndComments() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?vid=1101");
        View page = detail.findViewById(R.id.finance_detail);
        assertEquals("K线入门", text(page, R.id.finance_title));
        List<FinanceVodVideoView> episodes = find(page, FinanceVodVideoView.class);
        // Five episode rows are shown; the first, 1101001, plays by default, and tapping the third
        // switches to 1101003.
        assertEquals(5, episodes.size());
        assertEquals(1101001L, detail.currentVideo.getVid());
        episodes.get(2).performClick();
        Device.settle(1000);
        assertEquals(1101003L, detail.currentVideo.getVid());
    }

    private static void signIn() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Writes the login straight into the account preferences, skipping the login screen.
        AccountPreferences.putLogin(app, true);
        // A session the passport stand-in accepts, so the start's auto-login keeps it.
        AccountPreferences.putUsername(app, "reader");
        AccountPreferences.setLoginToken(app, PassportApi.token("reader"));
        AccountPreferences.savePPuid(app, "uid-reader");
    }

    /** Opens the comment input of the page, types content and taps send. */
    private static void comment(View page, String content) throws Exception {
        // The input opens as a dialog, which ShadowDialog reports as the latest one; the text is
        // typed and send is tapped inside it.
        page.findViewById(R.id.send_comment).findViewById(R.id.comment_text).performClick();
        Device.settle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.reply_edit)).setText(content);
        input.findViewById(R.id.replybtn).performClick();
        Device.settle(1000);
    }

    @Test
    public void commentsAreSentStoredAndListedWithTheirLimits() throws Exception {
        signIn();
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?vid=1102");
        View page = detail.findViewById(R.id.finance_detail);
        StringBuilder tooLong = new StringBuilder();
        // 301 characters, one over the 300 limit named in the toast.
        for (int i = 0; i < 301; i++) {
            tooLong.append('长');
        }
        comment(page, tooLong.toString());
        assertEquals("评论超过300字符", ShadowToast.getTextOfLatestToast());
        // The list is the server's own store, so later sends show up in it without fetching it
        // again.
        List<org.json.JSONObject> stored = DetailApi.comments(server, "vod_1102001");
        assertEquals(0, stored.size());

        comment(page, "讲得很清楚");
        // Only the valid comment was stored, under the username that signIn set.
        assertEquals(1, stored.size());
        assertEquals("讲得很清楚", stored.get(0).getString("content"));
        assertEquals("reader", stored.get(0).getJSONObject("user").getString("username"));

        comment(page, "再来一条");
        // The wait it names counts down in real time from 10 s.
        String tooFast = detail.getString(R.string.send_comment_too_fast, "(\\d+)");
        java.util.regex.Matcher wait = java.util.regex.Pattern.compile(tooFast).matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast(), wait.matches());
        assertTrue(Integer.parseInt(wait.group(1)) <= 10 && Integer.parseInt(wait.group(1)) > 0);
        // The rapid second comment never reached the server.
        assertEquals(1, stored.size());

        // Opened again, the page lists the server's comment.
        FinanceVideoPlayActivity again = open("ppfinance://page/player/halfscreen?vid=1102");
        // The texts of all shown views are joined with '|', so the check finds the comment
        // anywhere on the page.
        StringBuilder shown = new StringBuilder();
        for (TextView view : find(again.findViewById(R.id.finance_detail), TextView.class)) {
            shown.append(view.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("讲得很清楚"));
    }

    @Test
    public void liveChatJoinsTheRoomSendsAndReceivesMessages() throws Exception {
        signIn();
        // Posted before launch, so the room's history holds one message when the chat joins.
        ChatApi.post(server, "finance_2001", "老股民", "今天成交量大");
        ActivityController<? extends Activity> screen = launch("ppfinance://page/player/finance/detail?id=2001");
        FinanceVideoPlayActivity detail = (FinanceVideoPlayActivity) screen.get();
        View chat = detail.findViewById(R.id.half_chat_view);
        settleUntil(detail.findViewById(R.id.finance_detail), R.id.finance_watch_num, "1人在线");
        ListView list = chat.findViewById(R.id.chatlist);
        // The earlier message is listed on joining.
        assertEquals(1, list.getAdapter().getCount());

        // The chat sends at most once in 10 s of uptime, counted from boot.
        Device.settle(10000);
        chat.findViewById(R.id.comment_text).performClick();
        Device.settle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.reply_edit)).setText("看多");
        input.findViewById(R.id.replybtn).performClick();
        Device.settle(1000);
        List<org.json.JSONObject> stored = ChatApi.messages(server, "finance_2001");
        // Polls the server for up to 25 s until the sent message is stored as the second entry.
        for (int i = 0; i < 50 && stored.size() < 2; i++) {
            Device.settle(500);
            stored = ChatApi.messages(server, "finance_2001");
        }
        assertEquals(2, stored.size());
        assertEquals("看多", stored.get(1).getString("content"));
        // Sent text appears once in the list, not once when sent and again when it comes back from
        // the room.
        assertEquals(2, list.getAdapter().getCount());

        ChatApi.post(server, "finance_2001", "老股民", "回调买入");
        // A message posted by another user arrives through polling.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 3; i++) {
            Device.settle(500);
        }
        assertEquals(3, list.getAdapter().getCount());

        // Left twice and come back to: the room is joined again and each message shows once.
        for (int i = 0; i < 2; i++) {
            // Each round pauses and stops the screen, then brings it back through restart, start
            // and resume.
            screen.pause().stop();
            Device.settle(1000);
            screen.restart().start().resume();
            Device.settle(3000);
        }
        ChatApi.post(server, "finance_2001", "老股民", "缩量整理");
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 4; i++) {
            Device.settle(500);
        }
        // Exactly four rows: the new post arrived after the rejoins, and none of the three earlier
        // messages was added again.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void liveChatWithoutSignInOpensLogin() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2001");
        detail.findViewById(R.id.half_chat_view).findViewById(R.id.comment_text).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without signIn, tapping the chat input starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareFromTheDetailOpensTheShareDialogWithTheContentsData() throws Exception {
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/finance/detail?id=2001");
        detail.findViewById(R.id.miniplayer).findViewById(R.id.player_menus).performClick();
        Device.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.zalnera.androidphone.ui.share.ShareDialog);
        assertTrue(dialog.isShowing());
        // shareInfo is read from the dialog by reflection to check the URL and title it will
        // share.
        java.lang.reflect.Field field = dialog.getClass().getDeclaredField("shareInfo");
        field.setAccessible(true);
        com.zalnera.androidphone.ui.share.ShareData data = (com.zalnera.androidphone.ui.share.ShareData) field.get(dialog);
        assertEquals("http://finance.example/finance_app/share/pg_h5?id=2001", data.getUrl());
        assertEquals("早盘直击：三大指数开盘解读", data.getShareContent().title);
    }

    @Test
    public void tvProgramDetailFetchesTheTitleAndShowsTwoDaysOfComingProgrammesWithRemindersAndTheTalkRoomToggle() throws Exception {
        setClockToMorning();
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?type=live&vid=300151");
        View page = detail.findViewById(R.id.finance_detail);
        StringBuilder shown = new StringBuilder();
        for (TextView view : find(page, TextView.class)) {
            shown.append(view.getText()).append('|');
        }
        // The title comes from the channel detail; of today's programmes the one that ended is left out.
        assertTrue(shown.toString(), shown.toString().startsWith("星河财经频道|今天|"));
        assertTrue(shown.toString(), shown.toString().contains("|明天|"));
        List<com.zalnera.androidphone.finance.detail.layout.item.FinanceStationParadeView> rows =
                find(page, com.zalnera.androidphone.finance.detail.layout.item.FinanceStationParadeView.class);
        // Four programme rows across both days; the first is on air and the fourth can be booked.
        assertEquals(4, rows.size());
        assertEquals("早盘直击", text(rows.get(0), R.id.finance_station_title));
        assertEquals("直播中", text(rows.get(0), R.id.finance_station_button));
        View remind = rows.get(3).findViewById(R.id.finance_station_button);
        assertEquals("预约", text(rows.get(3), R.id.finance_station_button));
        remind.performClick();
        Device.settle(1000);
        assertEquals("已预约", text(rows.get(3), R.id.finance_station_button));
        // Booking a programme adds one row to the shared reservation table.
        assertEquals(1, com.zalnera.android.data.database.LiveReserveDao.getInstance(detail).getCount());

        View chat = page.findViewById(R.id.half_chat_view);
        assertTrue(chat.isShown());
        // The toggle hides the chat, and a second tap shows it again.
        page.findViewById(R.id.finance_show_talk_room).performClick();
        Device.settle(500);
        assertEquals(View.GONE, chat.getVisibility());
        page.findViewById(R.id.finance_show_talk_room).performClick();
        Device.settle(500);
        assertTrue(chat.isShown());
    }

    @Test
    public void vodShowAllPopupPagesByFiftyAndTheChosenEpisodeBringsItsComments() throws Exception {
        // A comment is seeded on episode 101 before the page opens, so it appears only once that
        // episode is chosen.
        DetailApi.comments(server, "vod_1101101").add(new org.json.JSONObject().put("id", 77).put("content", "第101集的评论")
                .put("createTime", 1L).put("supportCount", 0).put("replyCount", 0).put("status", 0)
                .put("replies", new org.json.JSONArray())
                .put("user", new org.json.JSONObject().put("username", "old").put("nickname", "老用户")));
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?vid=1101");
        View page = detail.findViewById(R.id.finance_detail);
        page.findViewById(R.id.show_all_vod).performClick();
        Device.settle(1000);
        View popup = detail.findViewById(R.id.popup_view);
        ViewGroup pages = popup.findViewById(R.id.subset_nav_group);
        // Three page buttons split the episodes into fifties: 1-50, 51-100 and 101-120.
        assertEquals(3, pages.getChildCount());
        assertEquals("101-120", text(pages.getChildAt(2), R.id.title));
        pages.getChildAt(2).performClick();
        Device.settle(500);
        ListView list = popup.findViewById(R.id.list_view);
        // Choosing the third page scrolls the list to position 100, the zero-based index of
        // episode 101.
        assertEquals(100, list.getFirstVisiblePosition());
        list.performItemClick(null, 100, 0);
        Device.settle(2000);
        // Tapping position 100 plays vid 1101101, and the comments shown switch to that episode's.
        assertEquals(1101101L, detail.currentVideo.getVid());
        StringBuilder shown = new StringBuilder();
        for (TextView view : find(page, TextView.class)) {
            shown.append(view.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("正在播放：K线入门 第101集|"));
        assertTrue(shown.toString(), shown.toString().contains("第101集的评论"));
    }

    @Test
    public void commentsAreLikedAndRepliedToOnTheServerAndShownBack() throws Exception {
        signIn();
        // The server updates this same object, so the checks below read the like count and the
        // replies from it directly.
        org.json.JSONObject old = new org.json.JSONObject().put("id", 78).put("content", "估值看什么")
                .put("createTime", 1L).put("supportCount", 0).put("replyCount", 0).put("status", 0)
                .put("replies", new org.json.JSONArray())
                .put("user", new org.json.JSONObject().put("username", "old").put("nickname", "老用户"));
        DetailApi.comments(server, "vod_1102001").add(old);
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?vid=1102");
        View page = detail.findViewById(R.id.finance_detail);
        com.zalnera.androidphone.comment.DramaCommentItemView row =
                find(page, com.zalnera.androidphone.comment.DramaCommentItemView.class).get(0);
        row.findViewById(R.id.support_image).performClick();
        Device.settle(1000);
        assertEquals("1", text(row, R.id.support_text));
        // Liking sets both the shown count and the server's supportCount to 1.
        assertEquals(1, old.getInt("supportCount"));

        // Tapping the row itself opens the reply input dialog.
        row.performClick();
        Device.settle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.reply_edit)).setText("看市盈率");
        input.findViewById(R.id.replybtn).performClick();
        Device.settle(1000);
        assertEquals(1, old.getJSONArray("replies").length());
        assertEquals("看市盈率", old.getJSONArray("replies").getJSONObject(0).getString("content"));
        StringBuilder shown = new StringBuilder();
        for (TextView view : find(page, TextView.class)) {
            shown.append(view.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("看市盈率"));
    }

    @Test
    public void allRepliesPopupOpensFromACommentWithMoreThanFiveRepliesAndPagesByTen() throws Exception {
        // Twelve replies under comment 79, with ids 801 to 812.
        org.json.JSONArray replies = new org.json.JSONArray();
        for (int i = 1; i <= 12; i++) {
            replies.put(new org.json.JSONObject().put("id", 800 + i).put("content", "回复" + i).put("createTime", 2L)
                    .put("supportCount", 0).put("replyCount", 0).put("status", 0).put("parentId", 79)
                    .put("user", new org.json.JSONObject().put("username", "u" + i).put("nickname", "用户" + i)));
        }
        DetailApi.comments(server, "vod_1102001").add(new org.json.JSONObject().put("id", 79).put("content", "怎么选股")
                .put("createTime", 1L).put("supportCount", 0).put("replyCount", 12).put("status", 0).put("replies", replies)
                .put("user", new org.json.JSONObject().put("username", "old").put("nickname", "老用户")));
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?vid=1102");
        View page = detail.findViewById(R.id.finance_detail);
        // Five replies under the comment, then the row that opens them all.
        assertEquals(5, find(page, com.zalnera.androidphone.finance.detail.layout.item.FinanceCommentChildItemView.class).size());
        // Tapping the show-all row opens the popup, which loads the first ten replies into group
        // 0.
        find(page, com.zalnera.androidphone.finance.detail.layout.item.FinanceShowAllCommentView.class).get(0)
                .findViewById(R.id.all_comment).performClick();
        View popup = detail.findViewById(R.id.popup_view);
        android.widget.ExpandableListView list = popup.findViewById(R.id.replys_list);
        // Polls in 100 ms steps, up to 5 s, for the first page.
        for (int i = 0; i < 50 && list.getExpandableListAdapter().getChildrenCount(0) < 10; i++) {
            Device.settle(100);
        }
        assertEquals(10, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(popup.isShown());

        // Flinging to the end of the list asks for the next page: the last two.
        list.fling(5000);
        for (int i = 0; i < 50 && list.getExpandableListAdapter().getChildrenCount(0) < 12; i++) {
            Device.settle(100);
        }
        assertEquals(12, list.getExpandableListAdapter().getChildrenCount(0));
        // The second page brings the last two replies, 11 and 12.
        assertTrue(shown(popup).contains("回复12"));
        // Then an empty page: paging ends with the empty notice, nothing is listed twice.
        list.fling(5000);
        String empty = detail.getString(R.string.empty_content);
        for (int i = 0; i < 50 && !shown(popup).contains(empty); i++) {
            Device.settle(100);
        }
        assertTrue(shown(popup).contains(empty));
        // The empty page leaves the count at twelve.
        assertEquals(12, list.getExpandableListAdapter().getChildrenCount(0));
    }

    /**
     * Joins the text of every shown TextView under root with '|', in the order find returns them.
     */
    private static String shown(View root) {
        StringBuilder shown = new StringBuilder();
        for (TextView view : find(root, TextView.class)) {
            shown.append(view.getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void tvProgramChatUsesTheTvRoomAndCapsMessagesAtFiftyCharacters() throws Exception {
        signIn();
        FinanceVideoPlayActivity detail = open("ppfinance://page/player/halfscreen?type=live&vid=300151");
        View chat = detail.findViewById(R.id.half_chat_view);
        // Ten seconds of uptime, so the send limit allows the first message.
        Device.settle(10000);
        chat.findViewById(R.id.comment_text).performClick();
        Device.settle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        StringBuilder tooLong = new StringBuilder();
        // Sixty digits, 0 to 9 repeated; only the first 50 reach the server.
        for (int i = 0; i < 60; i++) {
            tooLong.append(i % 10);
        }
        ((EditText) input.findViewById(R.id.reply_edit)).setText(tooLong);
        input.findViewById(R.id.replybtn).performClick();
        // TV programme chat goes to room tv_300151 rather than a finance_ room.
        List<org.json.JSONObject> stored = ChatApi.messages(server, "tv_300151");
        // Polls for up to 25 s until the message is stored.
        for (int i = 0; i < 50 && stored.isEmpty(); i++) {
            Device.settle(500);
            stored = ChatApi.messages(server, "tv_300151");
        }
        assertEquals(1, stored.size());
        assertEquals(tooLong.substring(0, 50), stored.get(0).getString("content"));
    }
}
