/*
 * On message 1, moves a weakly held FirstActivity on to the recommend page, once initialized is
 * true and the start ad is not showing. Messages are dropped when the activity is gone or
 * finishing, and other message codes do nothing.
 */
package com.zalnera.androidphone.ui;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

class LaunchHandler extends Handler{

    private WeakReference<FirstActivity> activityRef;

    public LaunchHandler(FirstActivity firstActivity) {
        activityRef = new WeakReference<>(firstActivity);
    }


    @Override
    public void handleMessage(Message msg) {
        LogUtils.debug("receive launch message");
        FirstActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 1:
                    // restarted is set before goToRecommend, so a second message 1 cannot navigate
                    // twice; a message that arrives before launch is ready is dropped, and nothing
                    // here posts it again.
                    if (isLaunchReady() && !activity.restarted) {
                        LogUtils.debug("start launch");
                        activity.restarted = true;
                        activity.goToRecommend();
                    }
                    break;
            }
        }
    }

    private boolean isLaunchReady() {
        FirstActivity activity = activityRef.get();
        if(activity ==null){
            return false;
        }
        return activity.initialized.get() && !activity.startAdWrapper.isShowing();
    }


}
