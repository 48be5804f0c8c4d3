// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A native (in-list) ad. Never filled in this build: no link and no monitor URLs.
 */
public class NativeAd {

    private final AdParam adParams;

    public NativeAd(AdParam adParams) {
        this.adParams = adParams;
    }

    /** A new, empty list the caller may add to. */
    public List<String> getMonitorUrls(String key) {
        // A fresh list on every call, whatever the key, so one caller's additions never show up in
        // another's.
        return new ArrayList<String>();
    }

    public String getLink() {
        // Always null, so callers must handle a native ad that has no link.
        return null;
    }

    public AdParam getAdParams() {
        return adParams;
    }
}
