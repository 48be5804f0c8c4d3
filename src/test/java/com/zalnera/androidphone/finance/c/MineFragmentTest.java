/*
 * Tests the user tab of MainActivity with a StubServer running. Logged out, the avatar and
 * nickname open AuthAssitActivity, user info only shows a toast, and about and settings open their
 * own screens. After a login result is parsed and saved, the nickname shows, the login hint is
 * gone, and both avatar and user info open PersonalDetailActivity. Each click is checked by taking
 * the next started activity from the shadow application, which consumes it.
 */
package com.zalnera.androidphone.finance.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.androidphone.auth.AuthAssitActivity;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.AboutUsActivity;
import com.zalnera.androidphone.ui.SettingsActivity;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    @After
    public void tearDown() throws Exception {
        // The app's requests still under way end against this server, not the real hosts.
        Device.settle(1000);
    }

    /**
     * Builds a visible MainActivity, selects the user tab by its tag and gives the fragment 300 ms
     * to settle.
     */
    private static MainActivity openMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.setCurrentTab("user");
        Device.settle(300);
        return main;
    }

    /**
     * Pops the next started intent from the application's shadow, so each call sees one launch;
     * null means nothing was started since the last call.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutRowsAskForLoginOrOpenTheirScreens() throws Exception {
        MainActivity main = openMine();
        assertEquals(main.getString(R.string.mine_click_login),
                ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        main.findViewById(R.id.avatar).performClick();
        assertEquals(AuthAssitActivity.class.getName(), next(main));
        main.findViewById(R.id.nickname).performClick();
        assertEquals(AuthAssitActivity.class.getName(), next(main));
        main.findViewById(R.id.user_info).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The toast path starts no activity, so the queue is empty.
        assertEquals(null, next(main));
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(main));
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main));
    }

    @Test
    public void loggedInShowsNicknameAndOpensProfile() throws Exception {
        // The account is saved before MainActivity is built, so the fragment finds a logged-in
        // user from its first layout.
        AccountUtils.saveUserInfo(RuntimeEnvironment.getApplication(), AccountUtils.parseLoginResult(
                RuntimeEnvironment.getApplication(), "{\"errorCode\":0,\"message\":\"ok\",\"result\":{\"token\":\"t1\","
                + "\"userprofile\":{\"username\":\"financeuser\",\"nickname\":\"Fin\"}}}"));

        MainActivity main = openMine();
        // An extra 1.5 s lets the fragment finish loading before its views are read.
        Device.settle(1500);
        assertEquals("Fin", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_hint).getVisibility());

        main.findViewById(R.id.avatar).performClick();
        assertEquals(PersonalDetailActivity.class.getName(), next(main));
        main.findViewById(R.id.user_info).performClick();
        assertEquals(PersonalDetailActivity.class.getName(), next(main));
    }
}
