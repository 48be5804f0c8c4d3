/*
 * Tests phone registration. A new user goes from the login screen to RegisterActivity and gets a
 * verification code by reading the text the StubServer prints. The user is then logged in and sent
 * on to RegisterInfoEditActivity to fill in a profile, which is read back straight from the server
 * using the stored username and token. A second test walks the local checks on phone, password and
 * license box before the server refuses a wrong code.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.host.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    /**
     * Server base URL that serverUser builds its request on; a null property would make that URL
     * start with "null".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // JUnit applies the StubServer rule around @Before methods, so this runs after the rule
        // has started.
        base = System.getProperty("ppfinance.server");
    }

    /** Taps "get code" and reads the code the stand-in logs, as the user reads the text message. */
    static String requestCode(android.view.View getCode, String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stdout goes to a buffer only while the click and settle run. It is restored in finally,
        // so a failing click leaves later output uncaptured.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            getCode.performClick();
            Device.settle(1000);
        } finally {
            System.setOut(out);
        }
        // The first match is taken, so a line "code for 13900000002 is 123456" yields "123456".
        // The phone's digits contain no regex metacharacters, so they match literally, and if no
        // line names this phone the assertTrue fails.
        Matcher m = Pattern.compile("code for " + phone + " is (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** What the stand-in now holds for the signed-in user. */
    JSONObject serverUser(Activity context) throws Exception {
        // Username and token come from AccountPreferences, so this only works while a user is
        // logged in.
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/v3/query/usermessage.do?username="
                + URLEncoder.encode(AccountPreferences.getUsername(context), "UTF-8") + "&token="
                + URLEncoder.encode(AccountPreferences.getLoginToken(context), "UTF-8")).openConnection();
        conn.setRequestProperty("X-Original-Host", "api.accounts.example");
        InputStream in = conn.getInputStream();
        // With the "\\A" delimiter, next() returns the whole body as one token; the body must be
        // JSON holding a "result" object.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
    }

    @Test
    public void phoneRegistrationLogsInAndSavesProfile() throws Exception {
        // A throwaway LoginActivityTest supplies only the openLogin steps. Its StubServer field is
        // not applied as a rule, since JUnit runs only the running class's rules.
        LoginActivity login = new LoginActivityTest().openLogin();
        login.findViewById(R.id.registry_btn).performClick();
        RegisterActivity register = (RegisterActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();

        register.phoneInput.setText("13900000002");
        String code = requestCode(register.getCodeView, "13900000002");
        // Right after the request the button shows a countdown. The pattern accepts "(60)" down to
        // "(50)", so only the start of the count passes.
        assertTrue(register.getCodeView.getText().toString().matches("\\((60|5\\d)\\)"));
        register.codeInput.setText(code);
        register.passwordInput.setText("newpass1");
        register.nextStepButton.performClick();
        Device.settle(3000);

        assertTrue(AccountPreferences.getLogin(register));
        assertEquals("13900000002", AccountPreferences.getUsername(register));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegisterInfoEditActivity edit = (RegisterInfoEditActivity) Device.launch(next).get();
        edit.nickNameLayout.performClick();
        edit.nickNameInput.setText("Newcomer");
        edit.findViewById(R.id.nick_name_save).performClick();
        // The deprecated Date constructor counts years from 1900 and months from 0, so Date(90, 0,
        // 2) is 2 January 1990, asserted below as "1990-01-02".
        new BirthdaySelectListener(edit).onDatePicked(new Date(90, 0, 2));
        ((ViewGroup) edit.genderText.getParent()).performClick();
        // The gender dialog's content holds one group, and its second child is the option the
        // server later reports as gender 2.
        ViewGroup genders = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) genders.getChildAt(0)).getChildAt(1).performClick();
        edit.findViewById(R.id.finish_tv).performClick();
        Device.settle(1000);

        assertTrue(edit.isFinishing());
        // The profile is read from the server, not from local preferences, so these checks show
        // the edits were uploaded.
        JSONObject stored = serverUser(edit);
        assertEquals("Newcomer", stored.getString("nickname"));
        assertEquals("1990-01-02", stored.getString("birthday"));
        assertEquals(2, stored.getInt("gender"));
    }

    @Test
    public void registrationChecksPhoneCodeAndPasswordAndTerms() throws Exception {
        LoginActivity login = new LoginActivityTest().openLogin();
        login.findViewById(R.id.registry_btn).performClick();
        RegisterActivity register = (RegisterActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();

        // A five-digit phone is refused before any request, so the toast is there without
        // settling.
        register.phoneInput.setText("12345");
        register.getCodeView.performClick();
        assertEquals(register.getString(R.string.err_phone_format), ShadowToast.getTextOfLatestToast());

        register.phoneInput.setText("13900000003");
        register.codeInput.setText("000000");
        // "short" has five characters and is refused, while "longenough" passes the password
        // check.
        register.passwordInput.setText("short");
        register.nextStepButton.performClick();
        assertEquals(register.getString(R.string.registry_invalid_password), ShadowToast.getTextOfLatestToast());

        register.passwordInput.setText("longenough");
        // The license box starts ticked. One click unticks it and blocks the next step, and the
        // second click below ticks it again.
        register.licenseCheckbox.performClick();
        register.nextStepButton.performClick();
        assertEquals(register.getString(R.string.registry_read_license_first), ShadowToast.getTextOfLatestToast());

        register.licenseCheckbox.performClick();
        register.nextStepButton.performClick();
        // Only now does a request go out. The server rejects code 000000 with its own message, and
        // the user stays logged out.
        Device.settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!AccountPreferences.getLogin(register));
    }
}
