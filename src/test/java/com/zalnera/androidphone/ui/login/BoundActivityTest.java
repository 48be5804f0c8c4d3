/*
 * Covers binding a phone number and an email address to a logged-in account, with a stub passport
 * service behind it. openBinding reuses LoginActivityTest to log in as investor, opens the
 * personal detail page from the avatar, taps a row and confirms the password, then launches
 * whatever the detail page starts. One test completes a phone binding and checks the result, the
 * server record and the stored flag; the other checks the rejections for a bad format, a taken
 * number, a wrong code and a taken address.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.PassportApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BoundActivityTest {

    /**
     * The passport API on this server holds the account records that the binding calls read and
     * change.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    /** Logs in as investor, opens the user's detail page from the avatar and taps the row rowId, confirming the password. */
    private Activity openBinding(int rowId) throws Exception {
        // Drives a LoginActivityTest instance's helpers directly, and its main field holds the
        // screen that the login returned to.
        LoginActivityTest logins = new LoginActivityTest();
        LoginActivity login = logins.openLogin();
        logins.logIn(login, "investor", "secret88");
        logins.returnResult(login);
        logins.main.findViewById(R.id.avatar).performClick();
        PersonalDetailActivity detail = (PersonalDetailActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        detail.findViewById(rowId).performClick();
        // The password dialog is the latest one shown, and its OK button starts the binding
        // activity from the detail page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_dialog_et)).setText("secret88");
        dialog.findViewById(R.id.password_dialog_ok).performClick();
        return Device.launch(shadowOf(detail).getNextStartedActivity()).get();
    }

    @Test
    public void bindPhoneFromPersonalDetail() throws Exception {
        BoundPhoneActivity bind = (BoundPhoneActivity) openBinding(R.id.layout_phone);
        bind.phoneInput.setText("13900000009");
        // The code is obtained through RegisterActivityTest.requestCode using this screen's
        // get-code button and the same number.
        String code = RegisterActivityTest.requestCode(bind.getCodeButton, "13900000009");
        bind.codeInput.setText(code);
        bind.bindButton.performClick();
        Device.settle(1000);

        // A successful bind finishes with isDone true and writes the number to the stub server's
        // record for investor; the local phone-bound flag is set as well.
        assertTrue(bind.isFinishing());
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("isDone", false));
        assertEquals("13900000009", PassportApi.user(server, "investor").getString("phone"));
        assertTrue(AccountPreferences.isPhoneBound(bind));
    }

    @Test
    public void bindingChecksNameCodeAndAddress() throws Exception {
        BoundPhoneActivity phone = (BoundPhoneActivity) openBinding(R.id.layout_phone);
        phone.phoneInput.setText("12345");
        // The format check answers at once with no server call, so no settle is needed before
        // reading the toast.
        phone.getCodeButton.performClick();
        assertEquals(phone.getString(R.string.err_phone_format), ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText("13800000001");
        // 13800000001 already belongs to an account on the stub server, so the code request is
        // refused after the round trip.
        phone.getCodeButton.performClick();
        Device.settle(1000);
        assertEquals(phone.getString(R.string.phone_has_been_registered), ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText("13900000008");
        // A code of 000000 is rejected as wrong (验证码错误), and the screen stays open.
        phone.codeInput.setText("000000");
        phone.bindButton.performClick();
        Device.settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        // The mail screen is launched directly while the same login is still active, without going
        // through the detail page.
        BoundMailActivity mail = (BoundMailActivity) Device.launch(
                new Intent(phone, BoundMailActivity.class)).get();
        mail.emailInput.setText("not-an-address");
        mail.bindButton.performClick();
        assertEquals(mail.getString(R.string.err_mail_format), ShadowToast.getTextOfLatestToast());
        mail.emailInput.setText("reader@mail.example");
        mail.bindButton.performClick();
        Device.settle(1000);
        // The address is already bound on the stub server, so the server's 该邮箱已被绑定 message appears
        // as a toast.
        assertEquals("该邮箱已被绑定", ShadowToast.getTextOfLatestToast());
    }
}
