/*
 * TOP moves stacked pages toward negative offsets, BOTTOM toward positive ones, and CENTER
 * alternates with each step.
 */
package com.zalnera.androidphone.layout.stackview;

/**
 * Side on which the stacked pages of a {@link FlippableStackView} peek out: before the current
 * page (TOP), after it (BOTTOM), or spread on both sides (CENTER).
 */
public enum StackGravity {
    TOP, CENTER, BOTTOM
}
