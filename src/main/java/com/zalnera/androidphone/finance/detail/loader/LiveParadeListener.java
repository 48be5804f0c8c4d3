/*
 * Receives the page of program selections fetched by a live-parade load.
 */
package com.zalnera.androidphone.finance.detail.loader;

import com.zalnera.android.data.model.LiveSelection;

import java.util.List;

/**
 * 直播预告回调
 */
public interface LiveParadeListener {
    public void onLoaded(List<LiveSelection> programs);
}
