// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad.vast.store;

import android.content.Context;

import com.zalnera.android.ad.vast.model.VastAd;

import java.util.ArrayList;

/**
 * Ads cached for offline videos. Nothing is cached in this build.
 */
public class VastAdStore {

    /** Always an empty list: no cached ads. */
    public ArrayList<VastAd> getAds(Context context, String fileName, boolean mark) {
        // A new empty list on each call; every argument is ignored, so no file ever yields a
        // cached ad.
        return new ArrayList<VastAd>();
    }

    /**
     * Does nothing: no ad is stored to be marked.
     */
    public void markAds(Context context, String fileName, boolean mark) {
    }
}
