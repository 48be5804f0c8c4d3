/*
 * Checks the movie ticket screens for a user without VIP: the summary line, the three status
 * lists, paging of the unused list, and the empty list's path to the VIP purchase. The ticket
 * screen is reached through SchemeRouter as in-app links are. Each status row opens a list
 * activity via openList, which launches the recorded intent and settles so the first page has
 * loaded. Paging is driven by hand: the list is moved to its last row, then an idle scroll state
 * is delivered so the list asks for the next page.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.PassportApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MovieTicketTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Signed in as a user without VIP, as the app's login stores it.
        AccountUtils.saveUserInfo(main, AccountUtils.parseLoginResult(main,
                PassportApi.loginAnswer("reader", "Reader")));
    }

    @After
    public void tearDown() throws Exception {
        Device.settle(1000);
    }

    /**
     * row is the id of a status row. Each call launches a new list activity, whose intent is read
     * from the ticket activity's shadow because the list is started from it.
     */
    private static MovieTicketListActivity openList(MovieTicketActivity tickets, int row) throws Exception {
        tickets.findViewById(row).performClick();
        MovieTicketListActivity list = (MovieTicketListActivity) Device.launch(shadowOf(tickets).getNextStartedActivity()).get();
        Device.settle(1000);
        return list;
    }

    @Test
    public void statusListsPageByTwentyAndTheEmptyListOffersVip() throws Exception {
        H5Info info = new H5Info();
        info.title = "t";
        info.openType = "native";
        info.url = "ppfinance://page/usercenter/ticket";
        assertTrue(SchemeRouter.openItem(main, info, 5));
        MovieTicketActivity tickets = (MovieTicketActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        Device.settle(1000);
        // The stub holds 25 unused tickets for this user.
        assertEquals("你有 25 张未使用的观影券", tickets.subTitleView.getText().toString());

        // Not used: 20, then the last 5 when the list is scrolled to its end.
        MovieTicketListActivity notUsed = openList(tickets, R.id.ticketNotUse);
        // The first request returns one page of 20.
        assertEquals(20, notUsed.adapter.getCount());
        // Selecting the last row puts the list at its end, while the adapter still holds only the
        // first 20.
        notUsed.listView.setSelection(notUsed.listView.getCount() - 1);
        Device.settle(300);
        // The fling ends at the bottom.
        notUsed.listView.onScrollStateChanged(notUsed.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Device.settle(1000);
        // 20 + 5: the second page adds the remaining tickets.
        assertEquals(25, notUsed.adapter.getCount());

        // The used list holds the stub's 2 tickets.
        assertEquals(2, openList(tickets, R.id.ticketUsed).adapter.getCount());

        // Expired: none; the empty list's button opens the VIP purchase.
        MovieTicketListActivity over = openList(tickets, R.id.ticketOver);
        assertEquals(0, over.adapter.getCount());
        View empty = over.findViewById(R.id.list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The search runs inside the empty view only, so a same-labelled view elsewhere on the
        // screen cannot match.
        TextView buy = findText(empty, over.getString(R.string.buy_vip));
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        Intent vip = shadowOf(over).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        Activity vipScreen = Device.launch(vip).get();
        Device.settle(1000);
        // The VIP screen must still be open after its load for a user without VIP.
        assertTrue(!vipScreen.isFinishing());
    }

    /**
     * Depth-first, returning the first exact text match. Unlike the user-center helper it ignores
     * click listeners. Returns null when absent.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
