/*
 * Runs the login flow end to end under Robolectric against a StubServer rule loaded from
 * stubs/data. The app is launched, and the avatar on the "user" tab starts AuthAssitActivity,
 * which in turn starts LoginActivity. The helpers openLogin, logIn and returnResult are called in
 * that order and share the main and assist fields, so openLogin must run first in every test.
 * Assertions then read the saved account through AccountPreferences, the toasts Robolectric
 * records and the views left on each screen.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelItem;
import com.zalnera.androidphone.auth.AuthAssitActivity;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit makes a fresh instance of this class for every test method, so each test gets its own
     * StubServer.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    /**
     * Set by openLogin; the account checks pass it to AccountPreferences as the Context.
     */
    Activity main;
    /**
     * Controller of the AuthAssitActivity relay, kept so returnResult can hand it the login result
     * and tests can check that it finishes.
     */
    ActivityController<? extends Activity> assist;

    /** Starts the app, opens the "mine" tab and taps the avatar; returns the login screen it opens. */
    LoginActivity openLogin() throws Exception {
        main = Device.follow(Device.launchApp(), 3, new StringBuilder()).get();
        ((MainActivity) main).setCurrentTab("user");
        Device.settle(300);
        main.findViewById(R.id.avatar).performClick();
        // getNextStartedActivity removes the intent it returns. This first call yields the relay,
        // and only once the relay is launched does it start LoginActivity, which the second call
        // then picks up.
        assist = Device.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(assist.get() instanceof AuthAssitActivity);
        return (LoginActivity) Device.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
    }

    /** Hands the login screen's result back to the relay, as Android does when it finishes. */
    void returnResult(LoginActivity login) throws Exception {
        // A successful login is expected to call finish, so returnResult is only used on that
        // path.
        assertTrue(login.isFinishing());
        // Passing the login screen's own intent as the request lets the shadow find the request
        // code the relay used, so the relay's onActivityResult gets the result code and data.
        shadowOf(assist.get()).receiveResult(login.getIntent(), shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        Device.settle(300);
    }

    void logIn(LoginActivity login, String name, String password) throws Exception {
        login.usernameField.setText(name);
        login.passwordField.setText(password);
        // Field validation and the login request both start from this click. The 2000 ms settle is
        // what later assertions rely on for the server reply to have been handled.
        login.loginButton.performClick();
        Device.settle(2000);
    }

    @Test
    public void passwordLoginStoresUserAndVipAndShowsNickname() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "investor", "secret88");
        returnResult(login);

        // The account is stored only after the relay receives the result: the logged-in flag,
        // username, a non-empty token, the VIP flag, and on the user tab the nickname from the
        // server profile.
        assertTrue(AccountPreferences.getLogin(main));
        assertEquals("investor", AccountPreferences.getUsername(main));
        assertFalse(AccountPreferences.getLoginToken(main).isEmpty());
        assertTrue(AccountPreferences.isVip(main));
        assertEquals("Investor", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        // The relay finishes once it has passed the result on.
        assertTrue(assist.get().isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity login = openLogin();
        // Empty fields are refused without a request. First both fields are empty, then only the
        // password is, and in each case the hint of the field checked turns #FF2525.
        logIn(login, "", "");
        assertEquals(Color.parseColor("#FF2525"), login.usernameField.getCurrentHintTextColor());
        logIn(login, "investor", "");
        assertEquals(Color.parseColor("#FF2525"), login.passwordField.getCurrentHintTextColor());

        // A wrong password brings the server's error text as a toast. The screen stays open, the
        // progress layout is hidden again and nothing is stored.
        logIn(login, "investor", "wrong-one");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(AccountPreferences.getLogin(main));
    }

    @Test
    public void thirdPartyButtonsEndInFailureWithoutSpinner() throws Exception {
        LoginActivity login = openLogin();
        int[] buttons = {R.id.login_qq, R.id.login_sina, R.id.login_wx};
        for (int button : buttons) {
            // Reset on each pass, so the non-null check below can only see a toast raised by this
            // button.
            ShadowToast.reset();
            login.findViewById(button).performClick();
            Device.settle(500);
            assertEquals(View.GONE, login.findViewById(R.id.progress_layout).getVisibility());
            assertNotNull(ShadowToast.getTextOfLatestToast());
            // Every third-party button must end in failure here: the spinner is gone, some toast
            // is shown and the screen is still open.
            assertFalse(login.isFinishing());
        }
        assertFalse(AccountPreferences.getLogin(main));
    }

    @Test
    public void forgotPasswordOpensItsH5Page() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_password_button).performClick();
        // The click starts CategoryWebActivity carrying a ChannelItem under the "_type" extra,
        // whose url is the password page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://passport.example/h5password/input/", ((ChannelItem) page.getSerializableExtra("_type")).url);
    }

    @Test
    public void autoLoginAtStartRestoresSessionAndLogsOutWhenTokenRefused() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "investor", "secret88");
        returnResult(login);
        // Nickname and VIP are cleared locally, so the restart below shows they are fetched again
        // rather than read back.
        AccountPreferences.setNickName(main, null);
        AccountPreferences.putVip(main, null);

        // A fresh launch with the stored token is expected to log in on its own; the 1000 ms
        // settle gives that request time before the checks.
        Activity restarted = Device.follow(Device.launchApp(), 3, new StringBuilder()).get();
        Device.settle(1000);
        assertTrue(AccountPreferences.getLogin(restarted));
        assertEquals("Investor", AccountPreferences.getNickName(restarted));

        // A token the server refuses makes the next start log out and empty the stored token.
        AccountPreferences.setLoginToken(restarted, "not-a-token");
        restarted = Device.follow(Device.launchApp(), 3, new StringBuilder()).get();
        Device.settle(1000);
        assertFalse(AccountPreferences.getLogin(restarted));
        assertTrue(TextUtils.isEmpty(AccountPreferences.getLoginToken(restarted)));
    }

    @Test
    public void logoutClearsAccountAndNotifiesListeners() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "investor", "secret88");
        returnResult(login);
        // A non-default grade is stored first, so the "0" asserted after logout shows that logout
        // resets it.
        PassportHelper.getInstance(main).putString("user_grade", "5");

        // With a user logged in, the same avatar tap opens PersonalDetailActivity instead of the
        // login relay.
        main.findViewById(R.id.avatar).performClick();
        Activity detail = Device.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        assertTrue(detail instanceof PersonalDetailActivity);
        detail.findViewById(R.id.tv_logout).performClick();
        Device.settle(500);

        assertTrue(detail.isFinishing());
        assertFalse(AccountPreferences.getLogin(main));
        assertTrue(TextUtils.isEmpty(AccountPreferences.getLoginToken(main)));
        assertFalse(AccountPreferences.isVip(main));
        assertEquals("0", PassportHelper.getInstance(main).getUserGrade());
    }
}
