// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad.vast.event;

/**
 * Player events told to the ad player.
 */
public enum AdEventType {
    /**
     * Its code from getValue is 1, while ordinal() gives 0, so the two must not be mixed.
     */
    SWITCH_EPISODE(1);

    private final int value;

    AdEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
