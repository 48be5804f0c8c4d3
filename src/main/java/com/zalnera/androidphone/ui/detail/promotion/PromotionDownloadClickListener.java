/*
 * Handles taps on a promotion's download button by looking up the stored download record for the
 * app sid. It then opens a finished download, builds a game download directly, or starts or
 * resumes one through PromotionImageTextView. After a failed open it rebinds the view and
 * downloads again. It always ends by logging a click for the view's current promotion, except when
 * the mobile-network dialog returns early.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.download.app.AppDownloadUtils;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.unicom.UnicomConfirmDialog;

class PromotionDownloadClickListener implements View.OnClickListener {
    final Context context;
    final PromotionImageTextView view;
    final AppInfo app;
    final String jumpType;

    PromotionDownloadClickListener(PromotionImageTextView view, Context context, AppInfo app, String jumpType) {
        this.view = view;
        this.context = context;
        this.app = app;
        this.jumpType = jumpType;
    }

    @Override
    public void onClick(View v) {
        DownloadInfo diOld = AppDownloadUtils.findDownloadInfo(context, app.getSid());
        // Control value 3 is the state the button binding labels as open or install. Any other
        // state, or no record at all, is treated as a download request below.
        if (diOld == null || diOld.mControl != 3) {
            // The download event is logged only on a first download, when no record exists yet.
            if(diOld == null){
            /**umeng event**/
                AccountUtils.recordUmengEvent(context, "detail_promotion_apk", app.getName()+"_download");
                LogUtils.debug("umeng_detail_promotion_apk:" + app.getName()+"_download");
            }
            if ("game".equals(jumpType)) {
                // For games, an existing record in control state 0, 1 or 2 blocks a new download
                // and shows a toast instead.
                if(diOld != null && (diOld.mControl == 1
                        || diOld.mControl == 2
                        || diOld.mControl == 0)) {
                    Toast.makeText(context, R.string.game_task_exit, Toast.LENGTH_SHORT).show();
                }else {
                    if (NetworkUtils.isMobileNetwork(context)) {
                        // On mobile data with mobile downloads disabled in settings, a notice
                        // dialog is shown. The method then returns, which also skips the click
                        // event at the end.
                        if (!ConfigUtil.isMobileDownloadEnabled(context)) {
                            new UnicomConfirmDialog(context)
                                    .setButtons(context.getString(R.string.unicom_i_know), null)
                                    .setMessage(context.getString(R.string.prompt_setting_mobile_download_text)).create().show();
                            return;
                        }
                    }
                    // The record is keyed by app sid, with the file named after it (sid 42 gives
                    // 42.apk) and the download link used as the URI.
                    // PromotionDownloadStatusListener then rebinds the view as the download
                    // changes state.
                    final DownloadInfo di = new DownloadInfo();
                    di.appSid = app.getSid();
                    di.mFileName = app.getSid() + ".apk";
                    di.mHint = di.mFileName;
                    di.mMimeType = "application/vnd.android.package-archive";
                    di.channelType = "game";
                    di.mTitle = app.getName();
                    di.appIcon = app.getIcon();
                    di.appPackage = app.packageName;
                    di.appLink = app.getDownloadUrl();
                    di.mUri = di.appLink;
                    DownloadHelper.downloadWithCheck(di, context, new PromotionDownloadStatusListener(view));
                }
            } else {
                view.startDownload(context, app);
            }
        } else {
            // If the finished file cannot be opened for the promotion's apkVersion, the old record
            // is deleted, the button is rebound from the promotion and a fresh download is
            // started.
            if (!AppDownloadUtils.openDownloaded(context, diOld.mId, view.promotion.apkVersion)) {
                DownloadHelper.delete(context, diOld.mId);
                view.refreshData(view.promotion);
                view.startDownload(context, app);
                /**umeng event**/
                AccountUtils.recordUmengEvent(context, "detail_promotion_apk", app.getName()+"_download");
                LogUtils.debug("umeng_detail_promotion_apk:" + app.getName()+"_download");
            }
        }
        /**umeng event**/
        AccountUtils.recordUmengEvent(view.context3, "detail_promotion_click", view.promotion.id + "_" + view.promotion.name);
        LogUtils.debug("umeng_detail_promotion_click:" + view.promotion.id + "_" + view.promotion.name);

    }
}
