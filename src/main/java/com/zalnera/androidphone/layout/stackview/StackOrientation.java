/*
 * VERTICAL shifts stacked pages along y and HORIZONTAL along x; both scale pages the same way.
 */
package com.zalnera.androidphone.layout.stackview;

/**
 * Direction in which the pages behind the current one of a {@link FlippableStackView} show.
 */
public enum StackOrientation {
    HORIZONTAL, VERTICAL
}
