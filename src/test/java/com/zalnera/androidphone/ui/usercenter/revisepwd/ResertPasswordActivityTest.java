/*
 * Walks the password change from the profile screen. The current password is entered in a check
 * dialog, the reset screen opens, and a new password is submitted with the stub's captcha. The
 * setup stores the same password that the check dialog is given, so the flow can go past the
 * dialog. Success is confirmed in the server's user record and in the stored password. The screen
 * must also finish, signed in again.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;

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

import stubserver.PassportApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResertPasswordActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Logged in with a password, as the app's login stores it.
        AccountUtils.saveUserInfo(main, AccountUtils.parseLoginResult(main,
                PassportApi.loginAnswer("investor", "Investor")));
        AccountPreferences.putPassword(main, "secret88");
    }

    @After
    public void tearDown() throws Exception {
        Device.settle(1000);
    }

    @Test
    public void newPasswordIsSavedWithTheCaptchaAndSignsInAgain() throws Exception {
        main.setCurrentTab("user");
        Device.settle(300);
        main.findViewById(R.id.user_info).performClick();
        android.app.Activity detail = Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        Device.settle(500);
        detail.findViewById(R.id.layout_password).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.password_dialog_et)).setText("secret88");
        check.findViewById(R.id.password_dialog_ok).performClick();
        // The reset screen is started from the detail activity, so its intent is read from that
        // activity's shadow.
        ResertPasswordActivity reset = (ResertPasswordActivity) Device.launch(shadowOf(detail).getNextStartedActivity()).get();
        Device.settle(1000);

        // Three characters make pwd_iv visible, and the assertion pins that reaction to a short
        // entry.
        reset.passwordEdit.setText("abc");
        assertEquals(View.VISIBLE, reset.findViewById(R.id.pwd_iv).getVisibility());
        reset.passwordEdit.setText("newPass99");
        reset.confirmEdit.setText("newPass99");
        // The captcha answer is looked up on the stub server by the token the screen received, so
        // the code matches what was issued.
        reset.codeEdit.setText(PassportApi.captcha(server, reset.captchaToken));
        // With matching entries and a code filled in, the commit button must already be enabled.
        assertTrue(reset.commitButton.isEnabled());
        reset.commitButton.performClick();
        Device.settle(1000);

        assertEquals(reset.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newPass99", PassportApi.user(server, "investor").getString("password"));
        // The stored password is replaced as well, so later logins use the new one.
        assertEquals("newPass99", AccountPreferences.getPassword(reset));
        // The auto-login after the change ends the screen, signed in.
        assertTrue(reset.isFinishing());
        assertTrue(AccountPreferences.getLogin(reset));
    }
}
