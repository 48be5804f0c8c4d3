/*
 * Tests the profile screen PersonalDetailActivity for a logged-in user. Before each test, a login
 * answer from PassportApi is saved directly through AccountUtils, and the profile is opened from
 * the "user" tab. Changes to nickname, birthday, region, avatar and mail are made through the
 * screen's views and dialogs. They are then checked both on screen and in the user record
 * PassportApi reads from the StubServer. The controller field lets a test pause and resume the
 * profile around another screen.
 */
package com.zalnera.androidphone.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.login.BoundMailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.PassportApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailActivityTest {

    /**
     * Holds the image files for the avatar test and is deleted after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));
    /**
     * Kept so the mail test can pause and resume the profile.
     */
    private ActivityController<? extends Activity> controller;
    private PersonalDetailActivity detail;

    /** Logged in with investor's password, as the password login stores it; opens the profile from the "user" tab. */
    @Before
    public void logInAndOpenProfile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AuthResult login = AccountUtils.parseLoginResult(main,
                PassportApi.loginAnswer("investor", "Investor"));
        // The mail gate later accepts "secret88" and refuses other text, so this value and the
        // password typed there must match.
        login.sourceId = "secret88";
        AccountUtils.saveUserInfo(main, login);
        main.setCurrentTab("user");
        Device.settle(300);
        main.findViewById(R.id.user_info).performClick();
        // The profile intent is launched through Device so the test holds its controller.
        controller = Device.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        detail = (PersonalDetailActivity) controller.get();
        Device.settle(500);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After inside its rules, so this settle lets requests still running finish
        // while the StubServer rule is in effect.
        Device.settle(1000);
    }

    private String text(int id) {
        // Only for ids of TextViews; any other view fails the cast.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameBirthdayAndRegionAreSavedAndShown() throws Exception {
        detail.findViewById(R.id.layout_nickname).performClick();
        ((EditText) detail.findViewById(R.id.nick_name_et)).setText("Trader ");
        detail.findViewById(R.id.nick_name_save).performClick();
        Device.settle(1000);
        assertEquals("Trader", PassportApi.user(server, "investor").getString("nickname"));
        assertEquals("Trader", text(R.id.nickname_tv));
        // After a nickname change, the tips line shows the "checking" text and the input row is
        // hidden again.
        assertEquals(detail.getString(R.string.checking), text(R.id.nickname_tips));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_nickname_input).getVisibility());

        detail.findViewById(R.id.layout_birthday).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) find(birthday.getWindow().getDecorView(), DatePicker.class, null);
        assertEquals(1985, picker.getYear());
        // DatePicker months count from 0, so (1988, 2, 14) is 14 March, saved and shown as
        // "1988-03-14".
        picker.updateDate(1988, 2, 14);
        // The OK button is found by its text, android.R.string.ok, inside the dialog's view tree.
        find(birthday.getWindow().getDecorView(), TextView.class, detail.getString(android.R.string.ok)).performClick();
        Device.settle(1000);
        assertEquals("1988-03-14", PassportApi.user(server, "investor").getString("birthday"));
        assertEquals("1988-03-14", text(R.id.birthday_tv));

        detail.findViewById(R.id.layout_location).performClick();
        LocationPickerDialog location = (LocationPickerDialog) ShadowDialog.getLatestDialog();
        location.provinceWheel.setCurrentItem(9);
        // The settle after the province change lets the city wheel follow province 9 before city
        // index 1 is chosen. The pair is stored as 江苏 and 苏州 and shown joined with no separator.
        Device.settle(1000);
        location.cityWheel.setCurrentItem(1);
        Device.settle(1000);
        location.findViewById(R.id.tv_confirm).performClick();
        Device.settle(1000);
        assertEquals("江苏", PassportApi.user(server, "investor").getString("province"));
        assertEquals("苏州", PassportApi.user(server, "investor").getString("city"));
        assertEquals("江苏苏州", text(R.id.location_tv));
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndShownUnderReview() throws Exception {
        File picked = temp.newFile("picked.jpg");
        // A real 400 by 300 JPEG gives the pick result a file to point at.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        ShadowActivity shadow = shadowOf(detail);

        detail.findViewById(R.id.avatar_iv).performClick();
        detail.findViewById(R.id.select_photo).performClick();
        // getNextStartedActivityForResult removes the request it returns, so the next call yields
        // the crop request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The cropper writes its output where it is asked to.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        assertEquals(120, crop.getIntExtra("outputX", 0));
        // Nothing does the cropping here, so the test writes a 120 by 120 JPEG to the EXTRA_OUTPUT
        // path the crop intent names.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The 4000 ms settle covers the upload. After it, the server holds the face url and the
        // mask marking the avatar as under review is visible.
        Device.settle(4000);

        assertEquals("http://img.accounts.example/face/investor.jpg",
                PassportApi.user(server, "investor").getString("facepic"));
        assertEquals(detail.getString(R.string.modify_avatar_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.avatar_mask_tv).getVisibility());
        // isShown is false once the view or any of its parents is not visible.
        assertFalse(detail.findViewById(R.id.app_progress_text).isShown());
    }

    @Test
    public void passwordGateOpensBindingAndTheBoundMailIsShownOnReturn() throws Exception {
        detail.findViewById(R.id.layout_email).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.password_dialog_et)).setText("wrong1");
        gate.findViewById(R.id.password_dialog_ok).performClick();
        // A wrong password brings a toast and starts no activity.
        assertEquals(detail.getString(R.string.registry_confirm_password_wrong_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        ((EditText) gate.findViewById(R.id.password_dialog_et)).setText("secret88");
        gate.findViewById(R.id.password_dialog_ok).performClick();
        // Pausing before the mail screen is launched means the resume below runs as a real return
        // to the profile.
        controller.pause();
        Activity mail = Device.launch(shadowOf(detail).getNextStartedActivity()).get();
        assertTrue(mail instanceof BoundMailActivity);
        ((EditText) mail.findViewById(R.id.email_et)).setText("investor@mail.example");
        mail.findViewById(R.id.btn_bd).performClick();
        Device.settle(1000);
        // Binding succeeds with the "成功" toast, and the server's user record holds the new mail.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("investor@mail.example", PassportApi.user(server, "investor").getString("mail"));

        // Back on the profile, the account info from the server shows the mail and locks its row.
        controller.resume();
        Device.settle(1000);
        assertEquals("investor@mail.example", text(R.id.email_tv));
        assertFalse(detail.findViewById(R.id.layout_email).isClickable());
        // The row stops being clickable, and its arrow is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.email_arrow).getVisibility());
    }

    private static View find(View view, Class<? extends View> type, String text) {
        // Searches depth-first, parents before children, and returns the first match. Text is
        // compared only when non-null, and then a view of the right type must also be a TextView
        // for the cast to succeed.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Nothing in this subtree matches.
        return null;
    }
}
