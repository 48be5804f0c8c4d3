/*
 * Robolectric tests for the settings screen and the screens it opens: quality pickers that return
 * results, codec and push screens, cache clearing and a storage chooser. Most tests reach settings
 * from the main screen's user tab through openSettings. Child screens started plainly are opened
 * with openNext. Children started for a result are launched from the peeked intent, and
 * returnResult then hands their result back to settings as Android would. The main test changes
 * every setting and opens a second settings screen to check that each change was kept. The other
 * tests check the cache size before and after clearing, the VIP gate on blue-ray quality, and
 * moving downloads to a memory card.
 */
package com.zalnera.androidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.host.ShadowMemoryCard;
import com.zalnera.androidphone.layout.DownloadDialogActivity;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.ui.download.DownloadHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    /** Opens the settings screen the way the user does: the "my" tab's setting row. */
    private SettingsActivity openSettings() throws Exception {
        // Each call builds a new MainActivity, so a second openSettings reads back what the first
        // screen stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.setCurrentTab("user");
        Device.settle(300);
        main.findViewById(R.id.setting).performClick();
        return (SettingsActivity) openNext().get();
    }

    /**
     * Takes the next recorded start, launches it and settles for 500; it returns the controller,
     * so callers call get() for the activity. It must follow the click that started the screen.
     */
    private ActivityController<? extends Activity> openNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Device.launch(next);
        Device.settle(500);
        return controller;
    }

    private static boolean checked(Activity activity, int id) {
        // The cast fails if the id is not a ToggleButton.
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    /** Returns the picker's or dialog's result to the settings screen, as Android does. */
    private static void returnResult(SettingsActivity settings, Activity child, int requestCode) {
        // Pops the next started-for-result intent from settings and delivers the child's result
        // code and intent with it. Callers peek that same intent first to launch the child, so the
        // peek and this pop refer to one start.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void settingsAreKeptAndReadBackByANewScreen() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.settings_vr_pptv_play).getVisibility());
        int[] rows = {R.id.settings_rotate_option, R.id.settings_skip_option, R.id.settings_3g_no_image,
                R.id.settings_wifi_auto_play};
        int[] toggles = {R.id.rotate_checkbox, R.id.skip_checkbox, R.id.settings_3g_no_image_checkbox,
                R.id.settings_wifi_auto_play_checkbox};
        boolean[] before = new boolean[rows.length];
        // Each toggle's state is recorded before its row is clicked; the test expects each click
        // to flip the toggle, which is checked on the new screen with assertNotEquals.
        for (int i = 0; i < rows.length; i++) {
            before[i] = checked(settings, toggles[i]);
            settings.findViewById(rows[i]).performClick();
        }

        // Mobile download asks first; confirming turns it on.
        assertFalse(checked(settings, R.id.mobile_download_settings_checkbox));
        settings.findViewById(R.id.mobile_download_settings).performClick();
        // Peeking leaves the start recorded, so receiveResult below can still pop it.
        Intent ask = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(DownloadDialogActivity.class.getName(), ask.getComponent().getClassName());
        // RESULT_OK with no data stands for the user confirming the dialog.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertTrue(checked(settings, R.id.mobile_download_settings_checkbox));
        // Mobile autoplay asks the same way.
        settings.findViewById(R.id.settings_mobile_auto_play).performClick();
        // The autoplay confirmation is answered without launching its dialog, and its checkbox is
        // asserted on the second screen.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);

        // Play quality: the picker stores SD, the row shows it on return.
        settings.findViewById(R.id.settings_play_quality).performClick();
        Intent pick = shadowOf(settings).peekNextStartedActivityForResult().intent;
        Activity picker = Device.launch(pick).get();
        picker.findViewById(R.id.check_sd_layout).performClick();
        // Picking a quality finishes the picker at once; returnResult then delivers its choice,
        // and the row must show SD.
        assertTrue(picker.isFinishing());
        returnResult(settings, picker, 100);
        assertEquals(settings.getString(R.string.settings_video_sd),
                ((TextView) settings.findViewById(R.id.settings_play_quality_value)).getText().toString());
        // Download quality: LD.
        settings.findViewById(R.id.settings_download_quality).performClick();
        picker = Device.launch(shadowOf(settings).peekNextStartedActivityForResult().intent).get();
        picker.findViewById(R.id.check_ld_layout).performClick();
        returnResult(settings, picker, 100);

        // Codec: hardware.
        settings.findViewById(R.id.settings_codec).performClick();
        // The codec screen is started plainly, not for a result, and is finished by hand, so the
        // hardware choice must be stored by the click itself.
        Activity codec = openNext().get();
        codec.findViewById(R.id.setting_play_hard_layout).performClick();
        codec.finish();

        // Push: the toggle stops push and is kept.
        settings.findViewById(R.id.settings_receive_push).performClick();
        Activity notification = openNext().get();
        assertTrue(checked(notification, R.id.setting_push_tb));
        notification.findViewById(R.id.setting_push_layout).performClick();
        // The static flag drops as soon as push is turned off; the second screen turns it back on,
        // so the test leaves it true.
        assertFalse(PushReceiver.serviceRunning);
        notification.finish();

        // A new settings screen must show every change made above.
        SettingsActivity again = openSettings();
        for (int i = 0; i < rows.length; i++) {
            assertNotEquals(before[i], checked(again, toggles[i]));
        }
        assertTrue(checked(again, R.id.mobile_download_settings_checkbox));
        assertTrue(checked(again, R.id.settings_mobile_auto_play_checkbox));
        assertEquals(again.getString(R.string.settings_video_sd),
                ((TextView) again.findViewById(R.id.settings_play_quality_value)).getText().toString());
        assertEquals(again.getString(R.string.settings_video_ld),
                ((TextView) again.findViewById(R.id.setting_download_quality_value)).getText().toString());
        again.findViewById(R.id.settings_codec).performClick();
        // The codec screen opened from the new settings screen must show hardware decoding
        // checked.
        assertTrue(checked(openNext().get(), R.id.setting_play_hard_tb));
        again.findViewById(R.id.settings_receive_push).performClick();
        notification = openNext().get();
        assertFalse(checked(notification, R.id.setting_push_tb));
        notification.findViewById(R.id.setting_push_layout).performClick();
        assertTrue(PushReceiver.serviceRunning);
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        // A 4096-byte file in a cache subfolder, so the size label is expected to start with "4".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();

        // Opened alone: the home tab's first load would write its cache while this test clears.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        TextView size = settings.findViewById(R.id.settings_clear_value);
        // Polls up to 50 times at 100 each for the size to be computed; the label text is the
        // failure message.
        for (int i = 0; i < 50 && !size.getText().toString().startsWith("4"); i++) {
            Device.settle(100);
        }
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("4"));

        settings.findViewById(R.id.settings_clear).performClick();
        // Clearing is polled the same way until the label reads "0 B".
        for (int i = 0; i < 50 && !"0 B".equals(size.getText().toString()); i++) {
            Device.settle(100);
        }
        assertFalse(cached.exists());
        assertEquals("0 B", size.getText().toString());
        // The progress layout shown during clearing must be hidden again when it ends.
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(settings.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blueRayQualityIsOnlyForVip() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.settings_play_quality).performClick();
        Activity picker = Device.launch(shadowOf(settings).peekNextStartedActivityForResult().intent).get();
        // Without a VIP account, blue-ray is refused: the picker stays open and shows the VIP
        // hint.
        picker.findViewById(R.id.check_bd_layout).performClick();
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.settings_quality_vip_hint), ShadowToast.getTextOfLatestToast());

        // A VIP account, stored as the app's login stores it.
        AccountUtils.saveUserInfo(picker, AccountUtils.parseLoginResult(picker,
                "{\"errorCode\":0,\"message\":\"ok\",\"result\":{\"token\":\"t1\","
                + "\"userprofile\":{\"username\":\"vipuser\"},\"vipinfo\":{\"isvalid\":1,\"grade\":\"1\"}}}"));
        // After the VIP login result is saved, the same click is accepted and finishes the picker.
        picker.findViewById(R.id.check_bd_layout).performClick();
        assertTrue(picker.isFinishing());
        returnResult(settings, picker, 100);
        // The returned blue-ray choice appears on the settings row.
        assertEquals(settings.getString(R.string.settings_video_bd),
                ((TextView) settings.findViewById(R.id.settings_play_quality_value)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowMemoryCard.class)
    public void storageListsPhoneAndCardAndPickingTheCardMovesTheDownloadFolderThere() throws Exception {
        // A phone with built-in storage and a memory card; downloads kept in the phone's folder.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        Context app = RuntimeEnvironment.getApplication();
        // A 1024-byte file in the download folder, so the move can be seen by file location.
        File phone = new File(DirectoryManager.DOWNLOAD_DIR);
        phone.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(phone, "3002.mp4"));
        out.write(new byte[1024]);
        out.close();
        // The download path is set to the phone folder, so the storage row starts on phone
        // storage.
        DownloadHelper.getInstance(app).setDownloadPath(phone.getAbsolutePath());

        SettingsActivity settings = openSettings();
        TextView value = settings.findViewById(R.id.settings_storage_value);
        // The row shows the phone-storage label before anything is picked.
        assertEquals("手机存储", value.getText().toString());
        settings.findViewById(R.id.settings_storage).performClick();
        SettingsStorageActivity storage = (SettingsStorageActivity) openNext().get();
        // tips[0] is the card's line and tips[1] the phone's; each must match the free/total
        // pattern, and its text is the failure message.
        String[] tips = {((TextView) storage.findViewById(R.id.setting_storage_outter_tips)).getText().toString(),
                ((TextView) storage.findViewById(R.id.setting_storage_inner_tips)).getText().toString()};
        assertTrue(tips[0], tips[0].matches("外置存储: 剩余.+/共.+"));
        assertTrue(tips[1], tips[1].matches("手机存储: 剩余.+/共.+"));
        // The phone toggle starts checked, matching the download path set above.
        assertTrue(checked(storage, R.id.setting_storage_inner_tb));

        // Picking the card moves the folder there; back in the settings the row shows the card.
        storage.findViewById(R.id.setting_storage_outter_layout).performClick();
        assertTrue(checked(storage, R.id.setting_storage_outter_tb));
        // The second entry of getExternalFilesDirs is taken as the card folder that the move is
        // checked against.
        File card = app.getExternalFilesDirs(null)[1];
        File moved = new File(card, "3002.mp4");
        // Polls for up to 10000 ms of wall time until the file exists on the card and no longer
        // exists in the phone folder.
        for (long end = System.currentTimeMillis() + 10000; (!moved.exists() || new File(phone, "3002.mp4").exists())
                && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        assertTrue(moved.exists());
        assertFalse(new File(phone, "3002.mp4").exists());
        // The helper's download path must now point at the card folder.
        assertEquals(card.getAbsolutePath(), DownloadHelper.getInstance(app).getDownloadPath());
        storage.finish();
        // The finished storage screen's own intent is returned with RESULT_OK, after which the
        // settings row must show the card label.
        shadowOf(settings).receiveResult(storage.getIntent(), Activity.RESULT_OK, null);
        assertEquals("外置存储", value.getText().toString());
    }
}
