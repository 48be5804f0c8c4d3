/*
 * Has no fields or methods beyond its no-argument constructor.
 */
package com.zalnera.androidphone.shared;

/**
 * Holder for state shared across the app's screens; the application keeps one instance.
 */
public class SharedHelper {

    public SharedHelper() {
    }
}
