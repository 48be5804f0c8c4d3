/*
 * Goes from the main screen's user tab to SettingsActivity, then into the prompt activity that the
 * mobile download setting starts for a result. Robolectric does not deliver the result by itself.
 * So the test reads the result code from the dialog's shadow and hands it to the settings through
 * receiveResult, then checks the toggle. The StubServer rule serves the app's requests during the
 * test.
 */
package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogActivityTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    @Test
    public void confirmingTheSettingsMobileDownloadPromptClosesItAndTurnsMobileDownloadOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The settings button lives on the user tab, so that tab is opened and settled first.
        main.setCurrentTab("user");
        Device.settle(300);
        main.findViewById(R.id.setting).performClick();
        SettingsActivity settings = (SettingsActivity) Device.launch(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        settings.findViewById(R.id.mobile_download_settings).performClick();
        // A start for a result is recorded on the starting activity's shadow together with its
        // request code.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity dialog = Device.launch(ask).get();
        assertEquals("开启", ((TextView) dialog.findViewById(R.id.simple_dialog_confirm)).getText().toString());

        // The settings give no file or download: confirm deletes nothing, resumes nothing and closes.
        dialog.findViewById(R.id.simple_dialog_confirm).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // receiveResult matches the Intent to its recorded request code and calls
        // onActivityResult; null is the absent data Intent.
        shadowOf(settings).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
        assertTrue(((ToggleButton) settings.findViewById(R.id.mobile_download_settings_checkbox)).isChecked());
    }
}
