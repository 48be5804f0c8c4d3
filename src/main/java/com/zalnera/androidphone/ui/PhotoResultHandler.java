/*
 * Main-thread handler that turns a photo file message into the activity's next step: hand the
 * cropped file over, or send a camera shot to cropping.
 */
package com.zalnera.androidphone.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zalnera.android.util.ToastUtil;

import java.io.File;

/**
 * Receives a finished photo file from PhotoCountdownTimer. Message 3072 carries a cropped avatar,
 * 3073 a camera shot that still has to be cropped; obj is the file, or null when none appeared.
 */
class PhotoResultHandler extends Handler {

    static final int MSG_CROPPED = 3072;
    static final int MSG_CAMERA = 3073;

    final BasePickViewActivity activity;

    PhotoResultHandler(BasePickViewActivity activity) {
        // Bound to the main looper so the timer's messages reach views on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A finishing activity gets no UI updates, and the progress view stays as it is.
        if (activity.isFinishing()) {
            return;
        }
        activity.setProgressVisible(View.GONE);
        File file = msg.obj instanceof File ? (File) msg.obj : null;
        // A null or vanished file ends with a short toast and neither callback; an unknown message
        // code only hides the progress.
        if (file == null || !file.exists()) {
            ToastUtil.showShortMsg(activity, "文件保存异常，请重新拍摄");
            return;
        }
        switch (msg.what) {
            case MSG_CROPPED:
                activity.onImageCropped(file);
                break;
            case MSG_CAMERA:
                activity.cropImage(Uri.fromFile(file));
                break;
            default:
                break;
        }
    }
}
