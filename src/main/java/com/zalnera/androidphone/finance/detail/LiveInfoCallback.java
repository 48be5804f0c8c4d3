/*
 * Receives the uploader lookup started by VodDetailFragment.loadUploader and passes the result to
 * setAnchorHeader. A StarBase adds or updates the anchor header, and an error passes null, which
 * removes it. The fragment is held weakly, so results that arrive after it is collected are
 * dropped.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.android.data.fans.model.star.StarBase;
import com.zalnera.androidphone.finance.detail.loader.ProgramDetailListener;

import java.lang.ref.WeakReference;

final class LiveInfoCallback implements ProgramDetailListener {
    private WeakReference<VodDetailFragment> fragmentRef;

    public LiveInfoCallback(VodDetailFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onError(int stateCode) {
        if(fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().setAnchorHeader(null);
        }
    }

    @Override
    public void onSuccess(StarBase obj) {
        if(fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().setAnchorHeader(obj);
        }
    }
}
