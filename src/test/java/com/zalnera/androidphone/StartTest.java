/*
 * Starts the whole app under Robolectric and checks its first screens. With a StubServer running,
 * the launcher activity is FirstActivity, the application is PPTVApplication, and following on
 * reaches MainActivity with five titled tabs and home selected. A second test waits for ClockSync
 * to learn the server time, and a third takes the network away and still expects MainActivity. The
 * server's address reaches the app through the ppfinance.server system property, which stopServer
 * clears as it stops the server, so no later test sees it.
 */
package com.zalnera.androidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.common.ClockSync;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.FirstActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set only by the tests that need the network; the offline test leaves it null.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("ppfinance.server");
    }

    @Test
    public void launcherOpensSplashThenMainActivityWithFiveTabs() throws Exception {
        server = new StubServer(new File("stubs/data"));
        // The value start returns is published as ppfinance.server before the app launches, so the
        // app's first requests go to this server.
        System.setProperty("ppfinance.server", server.start(0));
        ActivityController<? extends Activity> first = Device.launchApp();
        assertTrue(first.get() instanceof FirstActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof PPTVApplication);

        Activity main = Device.follow(first, 3, new StringBuilder()).get();
        assertTrue(main instanceof MainActivity);
        // The splash screen finishes itself once it hands over to MainActivity.
        assertTrue(first.get().isFinishing());
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        // Expected labels in tab order; index i matches the tab view at i.
        String[] titles = {"首页", "直播", "资讯", "名家", "我的"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.text);
            assertEquals(titles[i], title.getText().toString());
        }
        assertEquals("home", tabs.getCurrentTabTag());
        TextView barTitle = main.findViewById(R.id.base_bar_layout_title);
        assertEquals(main.getString(R.string.app_name), barTitle.getText().toString());
    }

    @Test
    public void startSyncsTheAppsClockToTheServer() throws Exception {
        server = new StubServer(new File("stubs/data"));
        System.setProperty("ppfinance.server", server.start(0));
        Device.launchApp();
        // Settles in 100 ms steps until the server time is no longer zero or 15 s of wall time
        // have passed; zero means the clock has not synced yet.
        for (long end = System.currentTimeMillis() + 15000;
                ClockSync.getServerTimeSeconds() == 0 && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        // Both sides are in seconds, and the 30 s delta allows for the time spent waiting.
        assertEquals(System.currentTimeMillis() / 1000, ClockSync.getServerTimeSeconds(), 30);
    }

    @Test
    public void offlineStartGoesStraightToMainActivity() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; no server is started here, and the
        // splash must still reach MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<? extends Activity> first = Device.launchApp();
        Activity main = Device.follow(first, 3, new StringBuilder()).get();
        assertTrue(main instanceof MainActivity);
    }
}
