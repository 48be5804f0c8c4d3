/*
 * Holds the parsed home response: slide items plus the live, vod, gold and live24h groups, where a
 * null group is skipped by HomeLayout.
 */
package com.zalnera.androidphone.finance.home.model;

import com.zalnera.android.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeData extends ApiResponse {
    public List<VideoItem> slides = new ArrayList<>();
    public LiveGroup live;
    public VideoGroup vod;
    public VideoGroup gold;
    public VideoGroup live24h;

    @Override
    public String toString() {
        return null;
    }
}
