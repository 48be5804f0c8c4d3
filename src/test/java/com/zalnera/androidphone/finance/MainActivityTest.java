/*
 * Drives MainActivity directly. Switching tabs by tag updates the title bar text, hides the bar on
 * the live tab and shows it again elsewhere. The back key opens an exit dialog whose OK button
 * finishes the activity. Device.settle after each action gives posted work time to run before the
 * checks.
 */
package com.zalnera.androidphone.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabSwitchSetsTitleAndLiveHidesToolbar() throws Exception {
        // setup runs create, start and resume; visible attaches the window, so visibility checks
        // are meaningful.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView title = activity.findViewById(R.id.base_bar_layout_title);

        activity.setCurrentTab("news");
        Device.settle(300);
        assertEquals("news", activity.getCurrentTabTag());
        assertEquals(activity.getString(R.string.tab_info), title.getText().toString());

        activity.setCurrentTab("live");
        Device.settle(300);
        // Only the live tab hides the whole title bar; switching away restores it.
        assertEquals(View.GONE, activity.findViewById(R.id.base_bar_layout_title_bar).getVisibility());

        activity.setCurrentTab("user");
        Device.settle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_bar_layout_title_bar).getVisibility());
        assertEquals(activity.getString(R.string.tab_user), title.getText().toString());
    }

    @Test
    public void backShowsExitDialogAndOkFinishes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back alone only asks; the activity stays open until OK is tapped.
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.ok).performClick();
        Device.settle(300);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
