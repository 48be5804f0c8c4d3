// Stand-in for the PPTV P2P SDK's starter: there is no P2P engine here, so starting reports failure.
package com.zalnera.sdk;

import android.content.Context;

public class ConfigManager {

    public interface OnSdkStartListener {
        void onSdkStarted(P2PSdkType type, boolean started);
    }

    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void startSdk(P2PSdkType type, OnSdkStartListener listener) {
        if (listener != null) {
            listener.onSdkStarted(type, false);
        }
    }
}
