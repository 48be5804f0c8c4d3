/*
 * Robolectric tests for the list screen that shows favourites and live reservations, reached by
 * routing user-centre links from a fresh main screen. With a logged-in account, the favourites
 * come from the stub server and show badges. Deleting one in edit mode removes it on the server,
 * which the test confirms by calling the server's list endpoint directly. For reservations, the
 * test writes a reservation row and schedules its alarm itself. It then deletes the row through
 * the screen and checks that the alarm, the stored row and the list entry are all gone. tearDown
 * clears the three favourite ids the server test loads.
 */
package com.zalnera.androidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.androidphone.utils.PageRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import stubserver.PassportApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    /**
     * Root address of the stub server, read from the ppfinance.server system property before each
     * test; serverFavorites builds its request URL on it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = System.getProperty("ppfinance.server");
    }

    @After
    public void tearDown() {
        // the app's databases are singletons that outlive a test's application: leave them empty
        for (String id : new String[]{"fav-301", "fav-302", "fav-303"}) {
            FavoritesDatabase.getInstance(RuntimeEnvironment.getApplication()).delete(id);
        }
    }

    /** Opens a user-centre link the way the app does and returns the list page it starts. */
    private MyFavoriteActivity open(String link) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        LinkEntry entry = new LinkEntry();
        entry.linkType = "native";
        entry.link = link;
        assertTrue(PageRouter.handleNativeLink(main, entry, 0));
        // The routed link only records a start, so the intent is taken and launched here; the cast
        // fails if the link opened a different screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (MyFavoriteActivity) Device.launch(next).get();
    }

    /**
     * The order matters for the assertions that follow: the first settle comes before pending
     * services are run, and the longer second settle follows them before the list is read.
     */
    private void sync() throws Exception {
        Device.settle(500);
        Device.runServices();
        Device.settle(1500);
    }

    private void clickRow(MyFavoriteActivity activity, int index) {
        ListView list = activity.listView;
        // Item positions count header views, so with one header, index 0 becomes position 1.
        int position = index + list.getHeaderViewsCount();
        // getChildAt takes an offset among visible children, so the first visible position is
        // subtracted; with one header and the list scrolled to the top, child 1 is clicked. The
        // position also serves as the item id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private String serverFavorites(String username) throws Exception {
        // Reads the stored list from the server with the user's token, bypassing the app, so the
        // check sees the server's own state.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/favorite/list?username=" + username + "&token=" + PassportApi.token(username)).openConnection();
        connection.setRequestProperty("X-Original-Host", "api.finance.vendor.example");
        InputStream in = connection.getInputStream();
        // The "\A" delimiter makes next() return the whole response body as one string.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void loggedInFavoritesComeFromTheServerWithBadgesAndDeleteThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Login flag, username and a PassportApi token for "reader" are stored the way the app
        // stores them, so the screen treats the user as logged in and loads favourites from the
        // server.
        AccountPreferences.putLogin(context, true);
        AccountPreferences.putUsername(context, "reader");
        AccountPreferences.setLoginToken(context, PassportApi.token("reader"));

        MyFavoriteActivity activity = open("ppfinance://page/usercenter/favourite");
        sync();
        ListView list = activity.listView;
        assertEquals(3, activity.adapter.getCount());
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Market Morning", ((TextView) first.findViewById(R.id.favorite_item_title)).getText().toString());
        assertEquals("全12集", ((TextView) first.findViewById(R.id.favorite_list_item_desc)).getText().toString());
        // The first row shows its hint badge, and the third row, checked below, hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.favorite_item_hint).getVisibility());
        View third = list.getChildAt(list.getHeaderViewsCount() + 2);
        assertEquals(View.GONE, third.findViewById(R.id.favorite_item_hint).getVisibility());

        activity.findViewById(R.id.edit_btn).performClick();
        clickRow(activity, 0);
        // In edit mode, selecting one row makes the delete button show the count, here "(1)".
        assertEquals(activity.getString(R.string.delete) + "(1)", ((TextView) activity.findViewById(R.id.delete_button)).getText().toString());
        activity.findViewById(R.id.delete_button).performClick();
        sync();

        // After the delete and a sync, both the list and the server have lost fav-301, and fav-302
        // is still on the server.
        assertEquals(2, activity.adapter.getCount());
        String stored = serverFavorites("reader");
        assertFalse(stored.contains("fav-301"));
        assertTrue(stored.contains("fav-302"));
    }

    @Test
    public void deletingAReservationCancelsItsAlarmAndRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start is one hour ahead (3600000 ms) and the end two hours ahead, so the reservation
        // is upcoming and its row shows a countdown.
        String start = format.format(new Date(System.currentTimeMillis() + 3600000L));
        String end = format.format(new Date(System.currentTimeMillis() + 7200000L));
        // The id returned for the stored row is passed, cast to int, to scheduleAlarm.
        long id = new LiveReserveDao(context).addReserve("2001", "Opening Bell", start, end, System.currentTimeMillis(), 1, "", "106");
        LiveAlarmReceiver.scheduleAlarm(context, "2001", "Opening Bell", start, 0, (int) id);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm exists before the screen opens, so the count of 0 at the end shows the
        // delete cancelled it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        MyFavoriteActivity activity = open("ppfinance://page/usercenter/book");
        // Only a settle, with no service run, before the row written above is expected in the
        // list.
        Device.settle(500);
        assertEquals(1, activity.adapter.getCount());
        View row = activity.listView.getChildAt(activity.listView.getHeaderViewsCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorite_live_info).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.favorite_count_down_tv)).getText().toString().startsWith("直播倒计时"));

        activity.findViewById(R.id.edit_btn).performClick();
        clickRow(activity, 0);
        activity.findViewById(R.id.delete_button).performClick();
        Device.settle(300);

        // The deletion must reach three places: the alarm manager, the reservation table and the
        // adapter.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, new LiveReserveDao(context).getCount());
        assertTrue(activity.adapter.isEmpty());
    }
}
