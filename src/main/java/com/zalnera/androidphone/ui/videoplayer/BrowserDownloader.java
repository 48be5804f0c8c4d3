/*
 * Queues a URL with the system DownloadManager so the file is saved in the public Downloads folder
 * and shown in a notification while it runs and after it finishes. The work happens only in
 * downloadFile; the two name arrays and the downloadStarted flag take no part in it.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.zalnera.android.util.LogUtils;

public class BrowserDownloader {
	private String[] browserPackages = { "com.android.browser", "com.UCMobile", "com.tencent.mtt", "com.baidu.browser.apps",
			"com.oupeng.mini.android", "com.android.chrome", "com.dolphin.browser.cn" };
	
	private String[] browserActivities = { "com.android.browser.BrowserActivity", "com.UCMobile.main.UCMobile", "com.tencent.mtt.MainActivity",
			"com.baidu.browser.framework.BdBrowserActivity", "com.opera.mini.android.Browser", "com.google.android.apps.chrome.Main",
			"mobi.mgeek.TunnyBrowser.BrowserActivity" };
	
	private boolean downloadStarted = false;
	
	private Context context;
	
	public BrowserDownloader(Context context) {
		this.context = context;
	}
	
	public void downloadFile(String url) {
			try {
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				downloadManager.enqueue(request);
			} catch (Exception e) {
				LogUtils.info("adLog : error when download, url : " + url);
			}
	}
}
