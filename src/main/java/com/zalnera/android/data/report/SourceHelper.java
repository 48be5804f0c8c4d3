/*
 * Turns a view-from code into the source string of play statistics, mapping every negative code to
 * "26".
 */
package com.zalnera.android.data.report;

/**
 * The source type sent with play statistics.
 */
public class SourceHelper {

    private SourceHelper() {
    }

    /** The view-from code as text, e.g. 26 gives "26"; negative codes give the default "26". */
    public static String build(int viewFrom) {
        return viewFrom < 0 ? "26" : String.valueOf(viewFrom);
    }
}
