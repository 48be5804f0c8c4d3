/*
 * Retries playback from the error page. It needs a network connection, then hides the error page
 * and shows the controller, and replays with the stored code only if the fragment allows playback.
 */
package com.zalnera.androidphone.layout;

import android.view.View;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;

/**
 * Retry button of the error page: asks the play server again and plays from where it stopped.
 */
final class ErrorRetryListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;
    /**
     * Set at construction and handed unchanged to refreshPlay.
     */
    final int code;

    ErrorRetryListener(VideoPlayerFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Without a context or view nothing happens and the error page stays.
        if (fragment.appContext == null || fragment.videoView == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.appContext)) {
            // Offline, a toast is shown and the error page is left in place.
            Toast.makeText(fragment.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The page is cleared and the controller shown before the replay, so the replay is not
        // hidden behind the page.
        fragment.errorContainer.removeAllViews();
        fragment.errorContainer.setVisibility(View.GONE);
        if (fragment.controller != null) {
            fragment.controller.setVisibility(View.VISIBLE);
        }
        // When playback is not allowed, the page is still gone but no replay starts.
        if (fragment.isPlaybackAllowed()) {
            fragment.videoView.refreshPlay(code);
        }
    }
}
