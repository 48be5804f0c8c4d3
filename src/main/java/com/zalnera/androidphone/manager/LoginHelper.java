/*
 * Process-wide singleton called after a successful login. It only reports the login through
 * AppHelper.submitLoginInfo.
 */
package com.zalnera.androidphone.manager;

import android.content.Context;

import com.zalnera.androidphone.utils.AppHelper;

/**
 * Work to do once a login has succeeded.
 */
public class LoginHelper {

    private static LoginHelper instance;

    private final Context context;

    private LoginHelper(Context context) {
        // Holds the application context so the singleton does not keep the calling activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoginHelper(context);
        }
        return instance;
    }

    /**
     * Reports the new session to the usage API; key "1" marks a login, as "0" marks a logout.
     */
    public void onLoginSuccess() {
        AppHelper.submitLoginInfo(context, "1");
    }
}
