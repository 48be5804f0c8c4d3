/*
 * Receives the StarBase from a program-detail load, or an error code on failure.
 */
package com.zalnera.androidphone.finance.detail.loader;

import com.zalnera.android.data.fans.model.star.StarBase;

/**
 * Callback to receive response
 */
public interface ProgramDetailListener {
    public void onSuccess(StarBase data);

    public void onError(int errorCode);
}
