/*
 * Reloads the activity's WebView on each broadcast, but only while the activity's resumed flag is
 * set. Broadcasts received while it is unset are dropped, not deferred.
 */
package com.zalnera.androidphone.ui.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
    final CategoryWebActivity activity;

    NetworkReceiver(CategoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      if (this.activity.resumed)
        this.activity.webView.reload();
    }
}
