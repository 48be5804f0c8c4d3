/*
 * Robolectric tests of a single card on the live tab, reached through
 * LiveListFragmentTest.openLivePage. An upcoming card's button books the item in three places: a
 * LiveReserveDao row, a booking on the server seen through BookingApi, and an alarm at the start
 * time. A second tap removes all three. A live card's button and its anchor name each start an
 * activity, checked through the intents Robolectric records.
 */
package com.zalnera.androidphone.finance.livelist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.finance.livelist.LiveListFragmentTest;
import com.zalnera.androidphone.finance.web.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import stubserver.BookingApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveItemViewTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only works for positions already bound; these tests use position 0 right after the page
     * loads.
     */
    private static View card(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String bookings(View card) {
        return ((TextView) card.findViewById(R.id.seen_count)).getText().toString();
    }

    @Test
    public void bookingAnUpcomingCardStoresItSendsItAndSetsTheAlarmUnbookingUndoesAll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View card = card(LiveListFragmentTest.openLivePage(activity, 1), 0);
        TextView button = card.findViewById(R.id.live_button);
        assertEquals("期货夜盘前瞻", ((TextView) card.findViewById(R.id.program_item)).getText().toString());
        // starts within the hour the data gives for its countdown
        assertEquals(View.VISIBLE, card.findViewById(R.id.count_down_timer).getVisibility());
        assertEquals(activity.getString(R.string.live_booking), button.getText().toString());
        // The booking count the data gives for this item.
        assertEquals("88", bookings(card));
        // Taken before the tap so the alarms it schedules and later cancels can be counted.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        button.performClick();
        Device.settle(1000);
        // newest booking first
        List<LiveReserveItem> rows = LiveReserveDao.getInstance(app).getAllReserves();
        assertEquals("2003", rows.get(0).getVid());
        assertEquals("106", rows.get(0).getCid());
        // BookingApi.booked reads the ids the server holds as booked.
        assertEquals(Collections.singleton("2003"), BookingApi.booked(server));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm fires exactly at the item's start time, parsed in milliseconds from its stored
        // text.
        assertEquals(ParseUtil.parseDate(rows.get(0).getStartTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(activity.getString(R.string.live_booked), button.getText().toString());
        assertEquals(activity.getString(R.string.do_book), ShadowToast.getTextOfLatestToast());
        // the server's count follows: the list loaded afresh shows the booking
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals("89", bookings(card(LiveListFragmentTest.openLivePage(again, 1), 0)));

        // The same button on the first card now unbooks. The stored row, keyed by id and start
        // time, is removed, the server set empties, the alarm is cancelled, and the label and
        // toast switch back.
        button.performClick();
        Device.settle(1000);
        assertFalse(LiveReserveDao.getInstance(app).exists("2003", rows.get(0).getStartTime()));
        assertTrue(BookingApi.booked(server).isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(activity.getString(R.string.live_booking), button.getText().toString());
        assertEquals(activity.getString(R.string.undo_book), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveCardOpensTheDetailPlayerAndItsAnchorOpensTheAnchorPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View card = card(LiveListFragmentTest.openLivePage(activity, 0), 0);
        TextView button = card.findViewById(R.id.live_button);
        // Position 0 of the live page is a started item, so its button shows the playing label and
        // opens the player rather than booking.
        assertEquals(activity.getString(R.string.live_status_playing), button.getText().toString());

        button.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(FinanceVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2002", play.getStringExtra("contentid"));
        assertEquals(2, play.getIntExtra("play_type", 0));
        assertEquals(5, play.getIntExtra("view_from", 0));

        TextView anchor = card.findViewById(R.id.anchor_name);
        assertEquals("张伟", anchor.getText().toString());
        anchor.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.example/finance_app/h5/anchor_info/?id=503&username=zhangwei&src=livepage",
                page.getStringExtra("finance.web_intent_extra_url"));
    }
}
