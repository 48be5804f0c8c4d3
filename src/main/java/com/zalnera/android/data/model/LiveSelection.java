/*
 * Adds nothing but the cover accessor, so it stores exactly what LiveSection stores.
 */
package com.zalnera.android.data.model;

/**
 * One day of a live channel's schedule as the detail page lists it.
 */
public class LiveSelection extends LiveSection {

    /**
     * The day's date ("yyyy-MM-dd"); station rows join it with their programme times.
     */
    public String getCover() {
        return getDate();
    }
}
