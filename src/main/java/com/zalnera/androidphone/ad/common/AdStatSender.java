/*
 * Sends monitoring reports for the native ad event named by key. "start" and "end" also start an
 * AdReportThread for the ad link with act=0 or act=1, and "click" adds a stat URL built from the
 * link's query string. Every URL in the monitor list for the key is then passed to MonitorSender
 * after AppHelper.replaceMacAddress rewrites it.
 */
package com.zalnera.androidphone.ad.common;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.AdReportThread;
import com.zalnera.android.ad.NativeAd;
import com.zalnera.android.ad.vast.MonitorSender;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.List;

public class AdStatSender {
    public static void sendStat(NativeAd nativeAd, Context context, String key) {
        if (nativeAd != null) {
            // 发送cm统计
            List<String> urls = nativeAd.getMonitorUrls(key);
            // key must not be null, since it is compared with key.equals; urls, the monitor list
            // for this key, gets the extra click URL and is iterated below.
            if (key.equals("start")) {
                new AdReportThread(context,
                        nativeAd.getLink(), "&act=0").start();
            } else if (key.equals("click")) {
                String clickUrl = nativeAd.getLink();
                if (!TextUtils.isEmpty(clickUrl)) {
                    try {
                        // Only the query part is kept: a link "…?a=1&b=2" yields "a=1&b=2"
                        // appended to the click stat endpoint, while a link without '?' or ending
                        // in '?' adds nothing.
                        int index = clickUrl.indexOf("?");
                        if (index >= 0) {
                            clickUrl = clickUrl.substring(index + 1);
                            if (!TextUtils.isEmpty(clickUrl)) {
                                urls.add("http://stat.example/ikanstat/ipadclick?"
                                        + clickUrl);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error("nativead: send click stat log exception");
                    }
                }
            } else if (key.equals("end")) {
                new AdReportThread(context,
                        nativeAd.getLink(), "&act=1").start();
            }
            // The last argument to MonitorSender is true only for click events.
            boolean needGe = key.equals("click");
            for (String url : urls) {
                MonitorSender.send(context, null,
                        AppHelper.replaceMacAddress(url, context), nativeAd.getAdParams().adId, needGe);
            }
        }
    }
}
