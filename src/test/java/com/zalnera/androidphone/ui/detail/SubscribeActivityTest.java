/*
 * Fills the subscription table and the favourites database directly, opens the start screen with a
 * push extra, and follows it to SubscribeActivity. The test then checks paging in steps of ten,
 * the watched-episode text taken from favourites, and clear-all. Favourites live in a singleton
 * that outlives the test application, so the @After hook removes the favourite row the test
 * inserted under "fav-112".
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.push.subscribe.SubscribeManager;
import com.zalnera.androidphone.ui.FirstActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    /** The app's databases are singletons that outlive a test's application: leave them empty. */
    @After
    public void clearDatabases() {
        // Deletes the row the test inserted under "fav-112".
        FavoritesDatabase.getInstance(RuntimeEnvironment.getApplication()).delete("fav-112");
    }

    @Test
    public void pushStartPagesSubscriptionsByTenWithWatchedTextAndClearsAll() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the push service (outside this build) stores subscriptions; vid 112 is the newest
        SubscribeManager.getInstance(context).getCursor().close();
        // Opens the same subscribe.db by name and inserts rows with raw SQL. The manager's cursor
        // above is opened and closed first so that its table is set up before these inserts.
        SQLiteDatabase db = context.openOrCreateDatabase("subscribe.db", 0, null);
        // Twelve rows, vids 101 to 112. Each row's time equals its vid, so newest first gives 112,
        // 111 and so on down to 101: ten rows on the first page and two more behind it.
        for (int vid = 101; vid <= 112; vid++) {
            ContentValues values = new ContentValues();
            values.put("vid", vid);
            values.put("title", "Show " + vid);
            values.put("type", "1");
            values.put("time", vid);
            db.insert("subscribe", null, values);
        }
        FavoriteItem watched = new FavoriteItem();
        watched.id = "fav-112";
        watched.vid = "112";
        // The favourite is stored under the current account's username; without a matching
        // username the screen would not pair it with the subscription.
        watched.username = AccountPreferences.getUsername(context);
        watched.subtitle = "Show 112";
        watched.lastTitle = "Episode 3";
        FavoritesDatabase.getInstance(context).insert(watched, true);
        // This favourite has no subtitle, and its row must still get the watched text with Episode
        // 5.
        FavoriteItem noSubtitle = new FavoriteItem();
        noSubtitle.id = "fav-111";
        noSubtitle.vid = "111";
        noSubtitle.username = watched.username;
        noSubtitle.lastTitle = "Episode 5";
        FavoritesDatabase.getInstance(context).insert(noSubtitle, true);

        Intent push = new Intent(context, FirstActivity.class).putExtra("startExtra", "push_2");
        Robolectric.buildActivity(FirstActivity.class, push).setup();
        // Lets the start screen's delayed routing run for 3 s, then skips started activities until
        // SubscribeActivity appears.
        Device.settle(3000);
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!SubscribeActivity.class.getName().equals(next.getComponent().getClassName()));
        SubscribeActivity activity = (SubscribeActivity) Device.launch(next).get();
        Device.settle(1000);
        // Only the first ten of twelve are loaded, so hasMore is still true.
        assertEquals(10, activity.channelMap.size());
        assertTrue(activity.hasMore);
        // Rows are found after the list's header views, so index 0 of the data is at
        // getHeaderViewsCount.
        View first = activity.listView.getChildAt(activity.listView.getHeaderViewsCount());
        assertEquals("Show 112", ((TextView) first.findViewById(R.id.recent_item_title)).getText().toString());
        assertEquals(activity.getString(R.string.detail_subscribe_watched, "Episode 3"),
                ((TextView) first.findViewById(R.id.which_platform)).getText().toString());
        View second = activity.listView.getChildAt(activity.listView.getHeaderViewsCount() + 1);
        assertEquals(activity.getString(R.string.detail_subscribe_watched, "Episode 5"),
                ((TextView) second.findViewById(R.id.which_platform)).getText().toString());

        // The first load-more brings in the remaining two, for 12 in total.
        new SubscribeRefreshListener(activity).onLoadMore();
        Device.settle(1000);
        assertEquals(12, activity.channelMap.size());
        // A second load-more finds nothing new, which clears hasMore and leaves exactly 12 rows
        // with no duplicates.
        new SubscribeRefreshListener(activity).onLoadMore();
        Device.settle(1000);
        assertFalse(activity.hasMore);
        assertEquals(12, activity.adapter.getCount());

        // Enters edit mode, taps clear-all and confirms the dialog; both the list and page 0 of
        // the stored subscriptions must then be empty.
        activity.findViewById(R.id.edit_btn).performClick();
        activity.findViewById(R.id.recent_empty).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(500);
        assertEquals(0, activity.adapter.getCount());
        assertTrue(SubscribeManager.getInstance(context).getSubscriptions(0).isEmpty());
    }
}
