/*
 * Reads the "preview" key from the carrier_info preferences through CarrierInfo.get, so a missing
 * value comes back as "".
 */
package com.zalnera.android.data.carrier.info;

import android.content.Context;

/**
 * Whether the carrier order allows only a preview ("1") of paid content; "" without an order.
 */
public class PreviewInfo {

    private PreviewInfo() {
    }

    public static String getPreview(Context context) {
        return CarrierInfo.get(context, "preview");
    }
}
