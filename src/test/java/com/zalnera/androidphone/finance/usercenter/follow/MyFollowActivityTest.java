/*
 * Robolectric tests of MyFollowActivity, started by its intent after a user is logged in. openAs
 * stores that user's details through AccountUtils, parsed from a login answer built by
 * PassportApi. Each test then checks whether the screen shows the follow rows from the server or
 * the empty view.
 */
package com.zalnera.androidphone.finance.usercenter.follow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.androidphone.host.Device;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.PassportApi;
import stubserver.StubServer;

/** No screen of the program opens "my follows", so the screen is started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    private static MyFollowActivity openAs(String username) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Username and password are the same string; the logged in user decides which follow list
        // the server returns.
        AccountUtils.saveUserInfo(app, AccountUtils.parseLoginResult(app,
                PassportApi.loginAnswer(username, username)));
        MyFollowActivity screen = (MyFollowActivity) Device.launch(new Intent(app, MyFollowActivity.class)).get();
        Device.settle(1000);
        return screen;
    }

    @After
    public void tearDown() throws Exception {
        // Settles pending work the screen started before the test ends.
        Device.settle(500);
    }

    @Test
    public void followRowsComeFromTheServer() throws Exception {
        MyFollowActivity screen = openAs("investor");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Counts attached child views, which equals the row count only while every row fits on
        // screen.
        assertEquals(2, list.getChildCount());
        assertEquals("张伟", name(list.getChildAt(0)));
        assertEquals("王明", name(list.getChildAt(1)));
    }

    @Test
    public void aUserFollowingNobodySeesTheEmptyView() throws Exception {
        MyFollowActivity screen = openAs("reader");
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
    }

    private static String name(View row) {
        // Relies on the row layout: the name is the first child of the row's second child.
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getText().toString();
    }
}
