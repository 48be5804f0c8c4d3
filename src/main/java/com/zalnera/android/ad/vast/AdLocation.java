// Ad SDK of the product: this build serves no ad; every call answers as if no ad were available.
package com.zalnera.android.ad.vast;

/**
 * Location sent with ad requests. No ad requests are made, so no location is kept: all values
 * are 0.
 */
public class AdLocation {

    /**
     * Created eagerly when the class loads, so getinstance needs no locking and always returns
     * this same object.
     */
    private static final AdLocation instance = new AdLocation();

    private AdLocation() {
    }

    public static AdLocation getinstance() {
        return instance;
    }

    /**
     * Fixed zeros here and in the getters below, whatever the device location.
     */
    public float getAccuracy() {
        return 0f;
    }

    public double getLongitude() {
        return 0d;
    }

    public double getLatitude() {
        return 0d;
    }
}
