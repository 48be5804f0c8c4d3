/*
 * Loads cloud tips from CloudTipsManager into FirstActivity's controlConfig, then calls
 * saveControlConfig, on whatever thread runs this Runnable; the field is assigned before the save
 * call.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;

import com.zalnera.android.data.CloudTipsManager;

class FirstActivityConfigLoader implements Runnable {
    final FirstActivity activity;
    final Context context;
    FirstActivityConfigLoader(FirstActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.controlConfig = CloudTipsManager.getInstance(context).getCloudTips();
        activity.saveControlConfig();
    }
}
