/*
 * Drives the user-center screens end to end under Robolectric against the stub server rule,
 * checking both what the UI shows and what the server recorded. Each test starts from MainActivity
 * with the account saved as a login would store it. It reaches a screen through SchemeRouter via
 * openLink or by clicks, then lets queued work run with Device.settle before asserting. View-tree
 * walkers (cells, findText) find calendar cells and labelled text views without ids, and cell maps
 * a days-ago offset to its cell by comparing formatted dates. Server state (points, signed days,
 * passport user) is read back through the stub API helpers, so every action is checked at both
 * ends.
 */
package com.zalnera.androidphone.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCell;
import com.zalnera.androidphone.ui.widget.calendar.CalendarDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.PassportApi;
import stubserver.StubServer;
import stubserver.UserCenterApi;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * JUnit requires rule fields to be public; the server answers the app's requests from the stub
     * data directory for the length of each test.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // setup() drives the activity through create, start and resume, so it has a window whose
        // decor view the finders below can walk.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Logged in as the app's login stores it; the user's points and sign-ins are the server's.
        AccountUtils.saveUserInfo(main, AccountUtils.parseLoginResult(main,
                PassportApi.loginAnswer("investor", "Investor")));
    }

    @After
    public void tearDown() throws Exception {
        // The app's requests still under way end against this server, not the real hosts.
        Device.settle(1000);
    }

    /** Follows a native link as the app's pages do; returns the screen it opens. */
    private Activity openLink(Activity from, String link) throws Exception {
        // The item carries what a page's native link carries. The title only has to be set, and
        // the link goes in url.
        H5Info info = new H5Info();
        info.title = "t";
        info.openType = "native";
        info.url = link;
        // openItem returning false means the router did not handle the link. The test stops here
        // rather than launching a missing intent.
        assertTrue(SchemeRouter.openItem(from, info, 5));
        // Activities started from any context are recorded on the application's shadow.
        // Device.launch turns the recorded intent into a live activity, and the settle lets its
        // first requests complete.
        Activity opened = Device.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        Device.settle(1000);
        return opened;
    }

    /**
     * add rolls over month and year boundaries, so 3 days back from the 2nd gives a date in the
     * previous month; the time of day stays the current one.
     */
    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the default locale. Every comparison between a
     * cell and a server day goes through this one format, which drops the time of day.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Depth-first walk that collects only cells whose CalendarDay tag is in the current month.
     * Other CalendarCells fall through to the ViewGroup branch, whose children are not cells.
     * Every CalendarCell's tag must be a CalendarDay, or the cast fails.
     */
    private static void cells(View view, List<CalendarCell> out) {
        if (view instanceof CalendarCell && ((CalendarDay) view.getTag()).isCurrentMonth()) {
            out.add((CalendarCell) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<CalendarCell> cells(Activity activity) {
        List<CalendarCell> out = new ArrayList<CalendarCell>();
        // Starts at the activity's decor view, so views in dialogs, which have their own windows,
        // are never collected.
        cells(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Returns null when no collected cell carries the date that lies daysAgo days back, for
     * instance a day of another month.
     */
    private static CalendarCell cell(Activity activity, int daysAgo) {
        Calendar c = daysAgo(daysAgo);
        for (CalendarCell cell : cells(activity)) {
            if (day(((CalendarDay) cell.getTag()).getCalendar()).equals(day(c))) {
                return cell;
            }
        }
        return null;
    }

    private static boolean dot(CalendarCell cell) {
        // The sign-in mark is the cell's second child, and a visible mark means the day shows as
        // signed. The check depends on that child order.
        return cell.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void calendarShowsServerSignInsAndSigningTodayIsStored() throws Exception {
        Activity sign = openLink(main, "ppfinance://page/usercenter/attendance");
        // Read before any click, so the loop compares the calendar with the server's days as they
        // were when the page loaded.
        List<String> signed = UserCenterApi.signedDays(server, "investor");
        List<CalendarCell> month = cells(sign);
        assertFalse(month.isEmpty());
        for (CalendarCell cell : month) {
            String d = day(((CalendarDay) cell.getTag()).getCalendar());
            // Each shown day must have a mark exactly when the server lists it; the date string is
            // the failure message.
            assertEquals(d, signed.contains(d), dot(cell));
        }

        View page = sign.getWindow().getDecorView();
        // Before signing, the streak label shows the stub's run of 2 days.
        assertNotNull(findText(page, "已连续签到 2 天", false));
        TextView button = (TextView) findText(page, sign.getString(R.string.sign), true);
        button.performClick();
        Device.settle(1000);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The label is refreshed by a later request, so poll in 100 ms steps, at most 50 times,
        // before the assertion below.
        for (int i = 0; i < 50 && findText(page, "已连续签到 3 天", false) == null; i++) {
            Device.settle(100);
        }
        assertNotNull(findText(page, "已连续签到 3 天", false));
        // Signing is checked at both ends. Today is on the server and today's cell is marked. The
        // button is disabled against a second sign-in, and points go from 30 to 35.
        assertTrue(UserCenterApi.signedDays(server, "investor").contains(day(Calendar.getInstance())));
        assertTrue(dot(cell(sign, 0)));
        assertFalse(button.isEnabled());
        assertEquals(35, UserCenterApi.points(server, "investor"));
    }

    @Test
    public void makeUpSignInOnlyForRecentUnsignedDaysAndWithEnoughPoints() throws Exception {
        Activity sign = openLink(main, "ppfinance://page/usercenter/attendance");
        findText(sign.getWindow().getDecorView(), "补签", true).performClick();
        // The make-up button on the sign-in page starts a separate screen, recorded on that
        // activity's shadow.
        Activity reSign = Device.launch(shadowOf(sign).getNextStartedActivity()).get();
        Device.settle(1000);
        // The make-up submit button on that screen; the same view is clicked for both attempts
        // below.
        View reSignButton = findText(reSign.getWindow().getDecorView(), "补签", true);

        // A signed day cannot be picked.
        cell(reSign, 1).performClick();
        // Yesterday is among the stub's signed days (the streak of 2 above), so picking it only
        // shows a toast.
        assertEquals("已经签到啦", ShadowToast.getTextOfLatestToast());
        // Nor one more than 30 days back, when the calendar shows one.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // first keeps the current time of day, so the gap is in whole days. On the 3rd after a
        // 30-day month it is 32 days and the branch runs; on the 1st it is 30 and is skipped.
        if (System.currentTimeMillis() - first.getTimeInMillis() > 31L * 24 * 3600 * 1000) {
            for (CalendarCell cell : cells(reSign)) {
                if (day(((CalendarDay) cell.getTag()).getCalendar()).equals(day(first))) {
                    cell.performClick();
                }
            }
            // Asserted only inside the branch, because otherwise no click here changed the latest
            // toast.
            assertEquals("超过30天，不能补签", ShadowToast.getTextOfLatestToast());
        }

        // 30 points, a make-up costs 20: the first goes through.
        cell(reSign, 3).performClick();
        reSignButton.performClick();
        Device.settle(1000);
        // The confirmation dialog is the latest one shown, and its confirm button sends the
        // make-up request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.simple_dialog_confirm).performClick();
        Device.settle(1000);
        assertEquals("补签成功", ShadowToast.getTextOfLatestToast());
        assertTrue(dot(cell(reSign, 3)));
        // 30 − 20 = 10 points left on the server.
        assertEquals(10, UserCenterApi.points(server, "investor"));

        // The second finds 10 points: the points store opens instead, and nothing is signed.
        cell(reSign, 5).performClick();
        reSignButton.performClick();
        Device.settle(1000);
        dialog = ShadowDialog.getLatestDialog();
        // With too few points the dialog's confirm button carries the store label and leads to the
        // store rather than submitting.
        assertEquals("去赚积分", ((TextView) dialog.findViewById(R.id.simple_dialog_confirm)).getText().toString());
        dialog.findViewById(R.id.simple_dialog_confirm).performClick();
        Intent store = shadowOf(reSign).getNextStartedActivity();
        // Only the store host is checked, with the whole URI as the failure message.
        assertTrue(store.toUri(0), store.toUri(0).contains("m.store.example"));
        // The button stays usable, and neither the points nor the picked day change.
        assertTrue(reSignButton.isEnabled());
        assertEquals(10, UserCenterApi.points(server, "investor"));
        assertFalse(dot(cell(reSign, 5)));
    }

    @Test
    public void pointsShowScoreRecordsRuleAndStore() throws Exception {
        MyScoreActivity score = (MyScoreActivity) openLink(main, "ppfinance://page/usercenter/score");
        // scoreText is read straight from the activity; 30 is the stub's starting balance.
        assertEquals("30", score.scoreText.getText().toString());

        score.findViewById(R.id.score_list_tv).performClick();
        Device.settle(1000);
        ListView records = (ListView) score.findViewById(R.id.score_record_list);
        // ListView wraps its adapter so headers and footers count as items. They are subtracted to
        // leave the 4 stub records.
        assertEquals(4, records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount());
        // The first data row sits right after the headers; a null convertView makes the adapter
        // build the row view fresh.
        View first = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        assertEquals("每日签到", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The newest record is yesterday's daily sign-in, with its date shown in the same
        // yyyy-MM-dd form as day().
        assertEquals(day(daysAgo(1)), ((TextView) first.findViewById(R.id.date)).getText().toString());

        score.findViewById(R.id.score_rule_tv).performClick();
        // The rule screen is started from the score activity, so its intent is on that activity's
        // shadow.
        Activity rule = Device.launch(shadowOf(score).getNextStartedActivity()).get();
        assertTrue(rule instanceof InfoActivity);
        assertTrue(findText(rule.getWindow().getDecorView(), "什么是积分", false) != null);

        score.findViewById(R.id.score_gift_tv).performClick();
        Intent store = shadowOf(score).getNextStartedActivity();
        // The gift entry leaves the app for the points store, checked by host only.
        assertTrue(store.toUri(0), store.toUri(0).contains("m.points.example"));
    }

    /** Lets the app run until activity shows text, for at most 15 s of real time. */
    private static boolean awaitText(Activity activity, String text) throws InterruptedException {
        // The limit is wall-clock time, while each pass lets 100 ms of the app run. The final
        // lookup decides the result, so text that appears on the last pass still counts.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && findText(activity.getWindow().getDecorView(), text, false) == null; ) {
            Device.settle(100);
        }
        return findText(activity.getWindow().getDecorView(), text, false) != null;
    }

    @Test
    public void vipUserSeesOwnLevelAndPrivileges() throws Exception {
        // investor: passport level 3 with 1200 experience (level 3 spans 500 to 2000), a valid VIP
        Activity level = openLink(main, "ppfinance://page/usercenter/level");
        assertTrue(awaitText(level, "LV3"));
        assertTrue(awaitText(level, "成长值 1200 / 2000"));
        // Opened from main rather than from the level screen; both pages take the user's data from
        // the server.
        Activity privileges = openLink(main, "ppfinance://page/usercenter/info/pb");
        assertTrue(awaitText(privileges, "免广告（有效期至 2099-12-31）"));
    }

    @Test
    public void anotherUsersTokenIsRefused() throws Exception {
        // investor's name with the token the passport issued to reader
        AccountPreferences.setLoginToken(main, PassportApi.token("reader"));
        Activity sign = openLink(main, "ppfinance://page/usercenter/attendance");
        findText(sign.getWindow().getDecorView(), sign.getString(R.string.sign), true).performClick();
        Device.settle(1000);
        // The server refuses the request. Neither the signed days nor the points, still 30,
        // change.
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCenterApi.signedDays(server, "investor").contains(day(Calendar.getInstance())));
        assertEquals(30, UserCenterApi.points(server, "investor"));
    }

    @Test
    public void profileGenderIsSavedAndShownAndLogoutEndsTheSession() throws Exception {
        main.setCurrentTab("user");
        // The user tab's views exist only after the tab switch has been settled.
        Device.settle(300);
        main.findViewById(R.id.user_info).performClick();
        PersonalDetailActivity detail = (PersonalDetailActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        Device.settle(500);

        // The gender row opens a chooser dialog, found as the latest dialog shown.
        detail.findViewById(R.id.layout_gender).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        // Clickable true skips labels with the same text that have no click listener, so the
        // option itself is pressed.
        findText(genders.getWindow().getDecorView(), "女", true).performClick();
        Device.settle(1000);
        assertEquals("女", ((TextView) detail.findViewById(R.id.gender_tv)).getText().toString());
        // The passport stores gender as a number, and the option picked is stored as 2.
        assertEquals(2, PassportApi.user(server, "investor").getInt("gender"));

        // Logout finishes the screen and clears the login flag at once, without a settle.
        detail.findViewById(R.id.tv_logout).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(AccountPreferences.getLogin(detail));
    }

    /**
     * Depth-first, returning the first match in child order. The text must match exactly, and
     * buttons match too since they are TextViews. Returns null when nothing matches.
     */
    private static View findText(View view, String text, boolean clickable) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && (!clickable || view.hasOnClickListeners())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
