// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad.vast.event;

/**
 * Why an ad was closed.
 */
public enum AdEvent {
    /**
     * Codes start at 1 and so differ from ordinal(), which starts at 0; use getValue for the code.
     */
    OTHER_USER_CLOSE(1),
    HOMEBTN_PRESS_IN_3G(2);

    private final int value;

    AdEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
