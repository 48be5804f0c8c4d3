/*
 * Robolectric tests that drive the feedback and about screens through the app's own navigation,
 * against a stub server loaded from stubs/data. The feedback test reaches its screen by routing a
 * native link from the main screen. It checks that submit is refused while content or contact is
 * missing, then submits an over-long text and reads back what the server stored. The about test
 * opens its screen from the user tab and runs the update check twice: first it expects the
 * newer-version dialog, then, after the installed version code is raised, the up-to-date toast.
 * Both tests use openNext to launch whatever screen the previous step started.
 */
package com.zalnera.androidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.utils.PageRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.SettingsApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The rule is an instance field, so JUnit builds a new stub server for each test;
     * SettingsApi.feedback reads back what this server received.
     */
    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    /**
     * Takes the next start recorded by the shadow application, so it must be called right after
     * the click or routing step that starts the screen; it launches that intent and settles for
     * 500 before returning the activity.
     */
    private Activity openNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Device.launch(next).get();
        Device.settle(500);
        return activity;
    }

    @Test
    public void feedbackIsRefusedUntilCompleteThenSentAndStored() throws Exception {
        LinkEntry link = new LinkEntry();
        link.linkType = "native";
        link.link = "ppfinance://page/usercenter/setting/feedback";
        // The launch chain is followed for 3 steps, and the assertion on the next line checks that
        // those steps end on MainActivity.
        Activity main = Device.follow(Device.launchApp(), 3, new StringBuilder()).get();
        assertTrue(main instanceof MainActivity);
        // Routing must accept the link (return true); it only records the start, and openNext
        // launches the screen.
        assertTrue(PageRouter.handleNativeLink(main, link, 0));
        FeedbackActivity feedback = (FeedbackActivity) openNext();
        EditText content = feedback.findViewById(R.id.feedback_issue_et);
        EditText contact = feedback.findViewById(R.id.feedback_contact_et);

        // With both fields empty, the content check's toast is the one shown.
        feedback.findViewById(R.id.feedback_commit_bt).performClick();
        assertEquals(feedback.getString(R.string.feedback_please_select_or_input), ShadowToast.getTextOfLatestToast());
        content.setText("播放卡顿");
        feedback.findViewById(R.id.feedback_commit_bt).performClick();
        // Content alone is still refused because contact is missing, and the screen stays open.
        assertEquals(feedback.getString(R.string.feedback_contact_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        StringBuilder tooLong = new StringBuilder();
        // 120 characters, 20 over the limit: the counter reads "100/100", and the stored content
        // must be only the first 100.
        for (int i = 0; i < 120; i++) {
            tooLong.append('字');
        }
        content.setText(tooLong);
        assertEquals("100/100", ((TextView) feedback.findViewById(R.id.feedback_issue_count_tv)).getText().toString());
        TextView play = feedback.findViewById(R.id.feedback_issue_play);
        // The play tag is clicked, and its text is later expected as the stored sysinfo.
        play.performClick();
        contact.setText("13800000000");
        feedback.findViewById(R.id.feedback_commit_bt).performClick();
        // A complete submit toasts and finishes the screen; the settle of 1000 that follows comes
        // before the server's list is read.
        assertEquals(feedback.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        Device.settle(1000);

        List<Map<String, String>> stored = SettingsApi.feedback(server);
        // Exactly one entry, so the two refused clicks sent nothing.
        assertEquals(1, stored.size());
        assertEquals(tooLong.substring(0, 100), stored.get(0).get("content"));
        assertEquals("13800000000", stored.get(0).get("contact"));
        assertEquals(play.getText().toString(), stored.get(0).get("sysinfo"));
    }

    @Test
    public void aboutShowsVersionAndCheckUpdateShowsTheServersNewerVersion() throws Exception {
        // The device has a storage card for the update's APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built directly and switched to the user tab, which holds the about row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.setCurrentTab("user");
        Device.settle(300);
        main.findViewById(R.id.about).performClick();
        AboutUsActivity about = (AboutUsActivity) openNext();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_name)).getText().toString());
        ListView rows = about.findViewById(R.id.about_list);
        assertEquals(2, rows.getAdapter().getCount());

        shadowOf(rows).performItemClick(0);
        // Polls up to 50 times at 100 each, so about 5000 in all, until a dialog appears; if none
        // appears, the next lines fail on a null dialog.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Device.settle(100);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本1.1：直播间体验优化", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // Installed as 1.1 (the version code the request carries): the server has nothing newer.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 2;
        // The second check runs with version code 2 set on the package info above.
        shadowOf(rows).performItemClick(0);
        for (int i = 0; i < 50 && !"已是最新版本".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Device.settle(100);
        }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the dismissed one, so the second check showed only the toast.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
