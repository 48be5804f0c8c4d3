// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;

/**
 * One VAST video ad.
 */
public class VastAd implements Serializable {

    /**
     * Fixed serialVersionUID: a serialized ad is matched against this value, not a computed one,
     * when read back.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String mediaUrl;
    public int duration;
}
