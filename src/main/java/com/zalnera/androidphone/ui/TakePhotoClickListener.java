/*
 * Handles the take-photo entry of the avatar pick menu. It closes the menu, prepares the uncropped
 * avatar file, and asks a camera app to write its picture to that file through EXTRA_OUTPUT. The
 * host activity reads the file back in onActivityResult.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;

import java.io.File;

/**
 * Closes the pick menu and opens the camera, which writes the uncropped avatar file; the result
 * comes back with request code 61155.
 */
class TakePhotoClickListener implements View.OnClickListener {

    final BasePickViewActivity activity;

    TakePhotoClickListener(BasePickViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PickMenuDismissListener.dismiss(activity);
        File out = BasePickViewActivity.getAvatarFile(false);
        File dir = out.getParentFile();
        // Creates the folder the camera is told to write into. A file with no parent folder skips
        // this step.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // A file left from an earlier shot is deleted, so a file present after the camera returns
        // comes from this capture.
        if (out.exists()) {
            out.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // With no camera app, startActivityForResult throws; the error is logged and the user sees
        // a short toast instead of a crash.
        try {
            activity.startActivityForResult(intent, 61155);
        } catch (Exception e) {
            LogUtils.error("no camera app: " + e);
            ToastUtil.showShortMsg(activity, "无法打开相机");
        }
    }
}
