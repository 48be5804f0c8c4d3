/*
 * Robolectric end-to-end test of the remote-control page against a stub TV box server on the
 * loopback address. Setup publishes the box's port and fakes the phone's Wi-Fi before any activity
 * starts. Each test opens the page through the same native link the discover page uses and
 * advances time with Device.settle. It then checks the search list, the saved connection, the
 * reconnect after dropped sessions, the offline state, and the key and touch-pad commands as the
 * box records them.
 */
package com.ixraren.boxcontroller.ui.initial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.boxcontroller.control.TouchPadView;
import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.utils.PageRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.TvBox;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    private TvBox box;
    private ActivityController<? extends Activity> remote;

    @Before
    public void startBox() throws Exception {
        box = new TvBox("客厅盒子", "00:11:22:33:44:55");
        // The port that start returns is published through TvBox.PORT_PROPERTY and cleared again
        // in stopBox.
        System.setProperty(TvBox.PORT_PROPERTY, String.valueOf(box.start(0)));
        // The phone's Wi-Fi: 127.0.0.1/8, so the subnet broadcast stays on this machine.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x000000FF;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @After
    public void stopBox() {
        if (remote != null) {
            // Only a launched remote is torn down, in lifecycle order.
            remote.pause().stop().destroy();
        }
        box.stop();
        // Cleared so the port does not carry over into other tests in the same JVM.
        System.clearProperty(TvBox.PORT_PROPERTY);
    }

    @Test
    public void searchListsTheBoxAndEndsAfterSevenSeconds() throws Exception {
        Activity activity = openRemote();
        Device.settle(1000);
        ListView list = find(activity.findViewById(android.R.id.content), ListView.class);
        // One second after launch, the box has answered and the list holds exactly one entry
        // showing its name.
        assertEquals(1, list.getChildCount());
        assertEquals("客厅盒子", ((TextView) list.getChildAt(0).findViewById(activity.getResources()
                .getIdentifier("TextView1", "id", activity.getPackageName()))).getText().toString());
        // The first TextView in depth-first order is the page title.
        assertEquals("选择设备", find(activity.findViewById(android.R.id.content), TextView.class).getText().toString());
        assertTrue(CoreManager.getInstance().isSearching());
        // 6.5 s more makes 7.5 s since launch, past the seven-second search limit this test
        // checks.
        Device.settle(6500);
        assertFalse(CoreManager.getInstance().isSearching());
    }

    @Test
    public void connectSavesTheBoxAndLosingItRetriesThenReportsOffline() throws Exception {
        Activity activity = connectToTheBox();
        // The chosen box is stored in the TVInfo preferences; the address is the loopback address
        // the box answered from.
        SharedPreferences saved = activity.getSharedPreferences("TVInfo", Context.MODE_PRIVATE);
        assertEquals("客厅盒子", saved.getString("name", null));
        assertEquals("127.0.0.1", saved.getString("address", null));
        assertEquals("00:11:22:33:44:55", saved.getString("mac", null));
        TextView title = find(activity.findViewById(android.R.id.content), TextView.class);
        assertEquals("客厅盒子", title.getText().toString());

        // Dropping sessions leaves the box running, so the app is expected to reconnect: a second
        // session within 5 s, and still connected afterwards.
        box.dropSessions();
        Device.settle(2000);
        assertTrue(box.awaitSessions(2, 5000));
        Device.settle(500);
        assertTrue(CoreManager.getInstance().isConnected());

        // With the box gone, after 4 s the app reports disconnected and the title switches to its
        // no-device text.
        box.stop();
        Device.settle(4000);
        assertFalse(CoreManager.getInstance().isConnected());
        assertEquals("未发现设备", title.getText().toString());
    }

    @Test
    public void keysAndTouchPadGesturesReachTheBox() throws Exception {
        Activity activity = connectToTheBox();
        View back = activity.findViewById(activity.getResources().getIdentifier("btn_common_back", "id",
                activity.getPackageName()));
        // Only a down is sent at first, so the button stays pressed while the test waits for three
        // repeated key-downs.
        touch(back, MotionEvent.ACTION_DOWN, 10, 10);
        // Held: the key-down repeats until the finger lifts.
        assertTrue(box.awaitCommand("press_key-back-key-down-", 3, 5000));
        touch(back, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(box.awaitCommand("press_key-back-key-up-", 1, 3000));

        TouchPadView pad = find(activity.findViewById(android.R.id.content), TouchPadView.class);
        // A down and an up at the same spot make a tap, which the box receives as ok.
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(box.awaitCommand("press_key-ok-key-up-", 1, 3000));
        // dx = 200 and dy = -50, so the horizontal axis wins and the swipe is right.
        touch(pad, MotionEvent.ACTION_DOWN, 100, 300);
        touch(pad, MotionEvent.ACTION_UP, 300, 250);
        assertTrue(box.awaitCommand("press_key-right-key-up-", 1, 3000));
        // Each pad gesture also sends a key-down before its key-up.
        assertTrue(box.commands().contains("press_key-ok-key-down-"));
        assertTrue(box.commands().contains("press_key-right-key-down-"));
    }

    /** Opens the remote control the way the discover page's ppcontroller link does. */
    private Activity openRemote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkEntry entry = new LinkEntry();
        entry.linkType = "native";
        entry.link = "ppfinance://page/discover/ppcontroller";
        // A bare Activity serves only as the caller for the router; the remote's intent is then
        // taken from the shadow application.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // handleNativeLink must accept the link, and the activity it starts is launched through
        // Device.
        assertTrue(PageRouter.handleNativeLink(caller, entry, 0));
        remote = Device.launch(shadowOf(app).getNextStartedActivity());
        return remote.get();
    }

    private Activity connectToTheBox() throws Exception {
        Activity activity = openRemote();
        Device.settle(1000);
        ListView list = find(activity.findViewById(android.R.id.content), ListView.class);
        // Clicking the only entry starts the connection, and the box must see one session within 5
        // s.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(box.awaitSessions(1, 5000));
        Device.settle(1000);
        assertTrue(CoreManager.getInstance().isConnected());
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent is used instead of onTouchEvent, so any OnTouchListener on the view
        // runs as it would on a device.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Searches depth-first in pre-order, checking the view itself before its children in order,
     * and returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
