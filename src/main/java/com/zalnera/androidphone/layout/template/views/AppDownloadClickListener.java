/*
 * Turns a tap on a recommended app into a download action: it builds an AppInfo from the H5Info,
 * looks up any existing download by package name, and then starts, resumes or only warns depending
 * on that record. Unless the link is empty, each tap also records a tk event named from the module
 * type and the row position.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.download.app.AppDownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ToastUtil;

class AppDownloadClickListener implements View.OnClickListener {
    final RecommendAppTemplate template;
    final  H5Info item;
    final  int position;

    AppDownloadClickListener(RecommendAppTemplate recommendAppTemplate, H5Info h5Info, int i) {
        template = recommendAppTemplate;
        item = h5Info;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // A null or empty link returns first, so not even the tap event is recorded.
        if (TextUtils.isEmpty(item.link)) {
            return;
        }
        AppInfo info = new AppInfo();
        info.setName(item.title);
        info.setAppId(item.appId);
        info.setPackageName(item.packageName);
        info.setDownloadUrl(item.link);
        info.type = "app";

        // Null means no download record exists, which is the only case that starts a new download
        // and sends the click reports.
        DownloadInfo downloadInfo = AppDownloadHelper.findDownload(template.context, info.getPackageName());
        if (downloadInfo == null) {
            AppDownloadHelper.startDownload(template.context, info);
            if (template.moduleData != null) {
                AppDownloadHelper.sendEvent(template.context, "click", template.moduleData.sourceType, item.appId);
                DataService.appRecomDataSendBip(DataService.getAppClickCountUrl(template.context,
                        DataService.getReleaseChannel(), "aphone", template.moduleData.sourceType, item.appId));
            }
        } else if (downloadInfo.mControl != 3) {
            ToastUtil.showShortMsg(template.context, R.string.app_downloading_toast);
        } else if (template.moduleData != null && "1".equals(template.moduleData.sourceType)) {
            AppDownloadHelper.continueDownload(template.context, downloadInfo.mId, "3");
        } else if (template.moduleData != null && "2".equals(template.moduleData.sourceType)) {
            AppDownloadHelper.continueDownload(template.context, downloadInfo.mId, "4");
        }
        // Example: moduleType "m" at position 2 gives the event name "m.2"; with no module data it
        // is ".2".
        String clickPrefix = template.moduleData == null ? "" : template.moduleData.moduleType;
        BipManager.onEvent(template.getContext(), clickPrefix + "." + position, BipManager.EventType.tk, null);
    }
}
