/*
 * Inspects ad API responses: it decides whether the item at a position in a native ad module
 * should have its impressions and clicks monitored, and it pulls out the module's NativeAd.
 */
package com.zalnera.androidphone.ad.common;

import android.text.TextUtils;

import com.zalnera.android.ad.NativeAd;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.ad.NativeAdModule;

import java.util.List;

public class AdHelper {
    /**
     * True only if responseData is a NativeAdModule with items and a non-empty moduleId, idx lies
     * in 0..size-1, the template is one of the two accepted ids, and the item there is an H5Info
     * flagged isAd; with 3 items, idx 3 or -1 gives false.
     */
    public boolean isMonitorable(ApiResponse responseData, int idx) {

        if (null == responseData) return false;

        if (responseData instanceof NativeAdModule) {
            NativeAdModule ad = (NativeAdModule) responseData;
            List monitors = ad.items;
            if (null == monitors) return false;
            if (TextUtils.isEmpty(ad.moduleId)) return false;
            if (idx >= monitors.size() || idx < 0) return false;

            return (monitors.get(idx) instanceof H5Info)
                    && ("t_horizontal_1".equals(ad.templateId) || "t_vertical_1".equals(ad.templateId))
                    && (((H5Info)monitors.get(idx)).isAd);
        }
        return false;
    }

    /**
     * Null for a null response or for any type other than NativeAdModule.
     */
    public NativeAd getNativeAd(ApiResponse adData) {
        if (adData != null) {
            if (adData instanceof NativeAdModule) {
                return ((NativeAdModule) adData).nativeAd;
            }
        }
        return null;
    }
}
