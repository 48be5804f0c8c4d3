/*
 * Builds the player's network notices as unshown dialogs. The mobile-network dialog either resumes
 * every VideoPlayerFragment or finishes the activity, and the no-network dialog only informs.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.layout.VideoPlayerFragment;

/**
 * Network notices shown by the player. The caller shows the returned dialog.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Playing over the mobile network: "confirm" goes on playing, "cancel" leaves the player.
     */
    public static Dialog createMobileDialog(final Activity activity) {
        // Back or a touch outside only closes this dialog. Playback does not resume and the
        // activity does not finish unless the caller adds a cancel listener.
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.player_mobile_on)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity must be a FragmentActivity, or this cast throws when the
                        // user confirms. Null entries in the fragment list fail the instanceof
                        // test and are skipped, and the button closes the dialog by itself.
                        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof VideoPlayerFragment) {
                                ((VideoPlayerFragment) fragment).resumePlayback();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish, so it is gone before the activity
                        // closes.
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .create();
    }

    public static Dialog createNoNetworkDialog(Activity activity) {
        // A null listener means the button only closes the dialog.
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.player_network_off)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
