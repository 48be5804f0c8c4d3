/*
 * Gets an image from the gallery or camera, crops it to a square and hands the result on.
 * showPickMenu slides up an overlay whose buttons start the pick. A gallery result (request 61152)
 * goes to cropImage, which starts the system crop action writing to the fixed crop file (request
 * 61154). A crop result, or a 61155 result with the uncropped file, starts a PhotoCountdownTimer
 * with the shared handler while a full-window progress bar shows. If the crop intent cannot start,
 * cropImage downsamples the image into the crop file itself and calls the subclass's
 * onImageCropped directly.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.finance.base.BaseBarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 封装了利用相册和相机获取图片的功能
 *
 */
public abstract class BasePickViewActivity extends BaseBarActivity {
    FrameLayout pickMenuView = null;
    View pickMenuContent = null;
    private LinearLayout progressBarView = null;
    private int cropWidth;
    private int cropHeight;

    /**
     * Handler passed to every PhotoCountdownTimer started in onActivityResult.
     */
    private PhotoResultHandler uploadCallback = new PhotoResultHandler(this);

    private void onImageFileReady(File cameraFileOut) {
        // Crops only a file that exists; otherwise it asks the user to shoot again.
        if (cameraFileOut != null && cameraFileOut.exists()) {
            cropImage(Uri.fromFile(cameraFileOut));
        } else {
            ToastUtil.showShortMsg(this, "文件保存异常，请重新拍摄");
        }
    }

    public static File getAvatarFile(boolean isCropPic) {
        // For example, an image dir of /x gives /x/avator_upload_crop.jpg for the cropped file and
        // /x/avator_upload.jpg otherwise. Both names are fixed, so each pick overwrites the
        // previous one.
        return new File(new StringBuilder().append(DirectoryManager.getImageDir()).append("/avator_upload").append(isCropPic ? "_crop" : "").append(".jpg").toString());
    }

    public void cropImage(Uri uri) {
        Bitmap bitmap = null;
        FileOutputStream ops = null;
        InputStream ips = null;
        try {

            // A size of 0 or less, including the unset default, becomes 300 pixels. setCropWidth
            // and setCropHeight change it for later calls.
            if (cropWidth <= 0) {
                cropWidth = 300;
            }

            if (cropHeight <= 0) {
                cropHeight = 300;
            }

            cropOutputFile = getAvatarFile(true);
            // The old crop file is deleted so that a failed crop cannot leave a previous image
            // behind to be read.
            if (cropOutputFile.exists()) {
                cropOutputFile.delete();
            }

            Intent i = new Intent("com.android.camera.action.CROP");
            i.setDataAndType(uri, "image/*");

            i.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            i.putExtra("aspectX", 1);
            i.putExtra("aspectY", 1);
            // outputX,outputY 是剪切的图片的宽高
            i.putExtra("outputX", cropWidth);
            i.putExtra("outputY", cropHeight);
            // Setting return-data to false together with EXTRA_OUTPUT asks the crop screen to
            // write into the crop file instead of returning a bitmap in the intent.
            i.putExtra("return-data", false);

            i.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cropOutputFile));
            i.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG);
            i.putExtra("scale", true);
            i.putExtra("scaleUpIfNeeded", true);
            i.putExtra("noFaceDetection",true);
            // Request code 61154 routes the result to the crop branch of onActivityResult.
            // Returning here skips the fallback, which runs only if building or starting the
            // intent throws, for example ActivityNotFoundException when no app handles the crop
            // action.
            startActivityForResult(i, 61154);
            return;
        } catch (Exception er) {
            LogUtils.error("com.android.camera.action.CROP error" + er, er);
        }

        // no crop activity available: downscale the picture into the crop file ourselves
        try {
            ips = getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Sampling by 8 decodes one eighth of each side, so 4000x3000 becomes 500x375. The
            // result is written at JPEG quality 100.
            opts.inSampleSize = 8;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(ips, null, opts);
            if (null != cropOutputFile) {
                ops = new FileOutputStream(cropOutputFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
            }
            // The fallback calls onImageCropped directly, with no crop screen, progress bar or
            // timer.
            onImageCropped(cropOutputFile);

        } catch (Exception ex) {
            LogUtils.error("bitmap null" + ex, ex);
        } finally {
            // Cleanup runs on both paths. The bitmap is recycled and each stream is closed
            // separately, so a failed close is logged without skipping the other.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (null != ips) {
                try {
                    ips.close();
                } catch (IOException e) {
                    LogUtils.error("close inputstream error" + e, e);
                }
            }
            if (null != ops) {
                try {
                    ops.close();
                } catch (IOException ex) {
                    LogUtils.error("save pic error" + ex, ex);
                }
            }
        }
    }

    /**
     * Set by cropImage before the crop intent is built; the fallback writes into this file.
     */
    private File cropOutputFile;

    /**
     * 抽象方法，当头像大图裁剪完成的时候会被回调
     *
     * @param file 大头像图片文件
     */
    protected abstract void onImageCropped(File file);

    protected void inflateContentView() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 61152 sends the chosen image's URI to cropImage in onActivityResult.
        startActivityForResult(pickIntent, 61152);
    }

    /**
     * 显示或隐藏进度条
     *
     * @param visibility
     */
    protected void setProgressVisible(int visibility) {
        // Only GONE hides the bar; any other value, including INVISIBLE, shows it.
        if (visibility == View.GONE) {
            if (progressBarView != null) {
                progressBarView.setVisibility(View.GONE);
            }
            return;
        }
        View rootView = getWindow().getDecorView();
        // Nothing is shown if the decor view is not a ViewGroup the bar can be attached to.
        if (rootView == null || !(rootView instanceof ViewGroup)) {
            return;
        }

        // The bar is inflated once and reused on later calls.
        if (progressBarView != null) {
            progressBarView.setVisibility(View.VISIBLE);
            return;
        }
        // Inflated against the decor view to get its layout params, then added to it, stretched to
        // fill the window and centred.
        progressBarView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.app_progress_bar, (ViewGroup) rootView, false);
        ((ViewGroup) rootView).addView(progressBarView);
        progressBarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        progressBarView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        progressBarView.setGravity(Gravity.CENTER);
        progressBarView.setLayoutParams(progressBarView.getLayoutParams());
    }

    protected void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    /**
     * 弹出选图片的对话框
     */
    public void showPickMenu() {
        // Nothing is shown unless the content view is a ViewGroup.
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null || !(contentView instanceof ViewGroup)) {
            return;
        }

        // The soft keyboard is hidden before the menu appears.
        DeviceInfo.hideIme(this);

        // pickMenuContent is set only after the first inflation, so later calls just show the
        // existing overlay and keep its listeners.
        if (pickMenuContent != null) {
            pickMenuView.setVisibility(View.VISIBLE);
        } else {
            pickMenuView = (FrameLayout) getLayoutInflater().inflate(R.layout.photo_pick_way_layout, (ViewGroup) contentView, false);
            ((ViewGroup) contentView).addView(pickMenuView);
            pickMenuContent = pickMenuView.findViewById(R.id.photo_pick_layout);
            // Taps on the overlay go to PickMenuDismissListener, while cancel, take photo and
            // select photo each get their own handler.
            pickMenuView.setOnClickListener(new PickMenuDismissListener(this));

            pickMenuView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
            pickMenuView.findViewById(R.id.take_photo).setOnClickListener(new TakePhotoClickListener(this));
            pickMenuView.findViewById(R.id.select_photo).setOnClickListener(new SelectPhotoClickListener(this));
        }

        // Y moves from 1 to 0 of the content's own height, so the menu slides up from one full
        // height below its place over 300 ms.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ta.setDuration(300);
        pickMenuContent.startAnimation(ta);
    }

    protected void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.info("weantoli onActivityResult = > " + requestCode);
        if (requestCode == 61152) {
            // 相册回调
            if (data != null && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                cropImage(uri);
            }
        } else if (requestCode == 61154) {
            // 剪切回调
            if (data != null && resultCode == RESULT_OK) {
                setProgressVisible(View.VISIBLE);
                PhotoCountdownTimer pPhotoCountdownTimer = new PhotoCountdownTimer(uploadCallback,getAvatarFile(true),1000L, 3072);
                pPhotoCountdownTimer.start();
            }
        } else if (requestCode == 61155 && RESULT_OK == resultCode) {
                setProgressVisible(View.VISIBLE);
                PhotoCountdownTimer pPhotoCountdownTimer = new PhotoCountdownTimer(uploadCallback,getAvatarFile(false),1000L,3073);
                pPhotoCountdownTimer.start();
        }


    }

    @Override
    public void onBackPressed() {
        // Back while the overlay is visible clicks the overlay, running its dismiss listener,
        // instead of leaving the screen.
        if (pickMenuView != null && pickMenuView.getVisibility() != View.GONE) {
            pickMenuView.performClick();
        } else {
            super.onBackPressed();
        }
    }

}
