// Stand-in for the Getui push SDK: no push service here; registration is a no-op.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * This does nothing here, whereas Getui's stopService stops its push service.
     */
    public void stopService(Context context) {
    }
}
