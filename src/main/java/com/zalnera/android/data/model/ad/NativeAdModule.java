/*
 * Data of one ad-filled module: its id and layout template, the entries it lists, and the native
 * ad that fills it.
 */
package com.zalnera.android.data.model.ad;

import com.zalnera.android.ad.NativeAd;
import com.zalnera.android.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A module filled by a native ad; templateId is the layout ("t_horizontal_1", "t_vertical_1").
 */
public class NativeAdModule extends ApiResponse {
    public String moduleId;
    public String templateId;
    public List<ApiResponse> items = new ArrayList<ApiResponse>();
    public NativeAd nativeAd;
}
